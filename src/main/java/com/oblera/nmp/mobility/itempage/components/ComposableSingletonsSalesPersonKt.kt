/*
 * Supplies reusable composable lambdas for SalesPersonContactInfo: loading and failure slots for a
 * Glide-loaded image, plus two previews. The slots have a BoxScope receiver and take a
 * GlideImageState they never read. They show a centered CircularProgressIndicator while loading
 * and the avatar_person drawable on failure. Both previews place SalesPersonContactInfo in a
 * top-start Column with 16.dp padding and no-op click handlers. One preview passes a logo URL and
 * the other sets logo to null. Each lambda is an object property, so it is created once and the
 * same instance is returned on every use.
 */
package com.oblera.nmp.mobility.itempage.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.itempage.R
import com.skydoves.landscapist.glide.GlideImageState

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSalesPersonKt {
    /**
     * The BoxScope receiver is what allows Modifier.matchParentSize here, sizing the wrapper Box
     * to the image slot.
     */
    internal val `salesPersonLoadingPlaceholder`: @Composable BoxScope.(GlideImageState.Loading) -> Unit =
        { _: GlideImageState.Loading ->
            Box(modifier = Modifier.matchParentSize()) {
                // Centering uses the wrapper Box's own scope, so the spinner lands in the middle
                // of the slot whatever size the slot has.
                CircularProgressIndicator(
                    modifier =
                        Modifier
                            .align(Alignment.Center),
                )
            }
        }

    /**
     * fillMaxWidth and fillMaxHeight let the avatar cover the whole slot, and ContentScale.Crop
     * scales it to cover while keeping its aspect ratio, cropping whatever overflows. A null
     * contentDescription marks it as decorative.
     */
    internal val `salesPersonFailurePlaceholder`: @Composable BoxScope.(GlideImageState.Failure) -> Unit =
        { _: GlideImageState.Failure ->
            Image(
                painter = painterResource(id = R.drawable.avatar_person),
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }

    internal val `salesPersonContactInfoPreview` =
        @Composable {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(16.dp),
            ) {
                // The empty onCallClick and onEmailClick lambdas mean that tapping call or email
                // in this preview does nothing.
                SalesPersonContactInfo(
                    logo = "https://example.com/logo.png",
                    name = "John Doe",
                    title = "Sales",
                    phoneNumber = "123 456 78",
                    emailLabel = "Send en email",
                    onCallClick = {},
                    onEmailClick = {},
                )
            }
        }

    internal val `salesPersonContactInfoNoLogoPreview` =
        @Composable {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(16.dp),
            ) {
                // Besides the null logo, phoneNumber receives plain words rather than digits, so
                // this preview renders a non-numeric value in that field.
                SalesPersonContactInfo(
                    logo = null,
                    name = "Sales Person Name",
                    title = "Sales",
                    phoneNumber = "Call me",
                    emailLabel = "Send an email",
                    onCallClick = {},
                    onEmailClick = {},
                )
            }
        }
}
