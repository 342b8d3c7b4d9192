/*
 * Provides ready-made composable lambdas for MemberAssociationInfo: two image-state slots and two
 * previews. The slot lambdas take a BoxScope receiver plus a GlideImageState, so they fit a Glide
 * image's loading and failure slots. They ignore the state value and show either a centered
 * spinner or the ad_placeholder drawable. The previews wrap MemberAssociationInfo in identically
 * padded Columns and differ in the logo and the name passed. Each lambda is stored once as an
 * object property and the same instance is reused on every access.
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
internal object ComposableSingletonsMemberAsociationInfoKt {
    /**
     * matchParentSize exists only inside BoxScope, which is why this lambda carries a BoxScope
     * receiver; it makes the spinner's Box take the enclosing box's bounds without adding to that
     * box's measured size.
     */
    internal val `memberLoadingPlaceholder`: @Composable BoxScope.(GlideImageState.Loading) -> Unit =
        { _: GlideImageState.Loading ->
            Box(modifier = Modifier.matchParentSize()) {
                // align(Alignment.Center) resolves against the inner Box's scope, so the spinner
                // sits in the middle of the image area.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }

    /**
     * A null contentDescription marks the fallback as decorative for accessibility. Filling both
     * axes with ContentScale.Crop covers the whole area while keeping the aspect ratio, and any
     * overflow is clipped.
     */
    internal val `memberFailurePlaceholder`: @Composable BoxScope.(GlideImageState.Failure) -> Unit =
        { _: GlideImageState.Failure ->
            Image(
                painter = painterResource(id = R.drawable.ad_placeholder),
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }

    internal val `memberAssociationPreview` =
        @Composable {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(16.dp),
            ) {
                MemberAssociationInfo(
                    logo = "https://example.com/logo.png",
                    name = "John Doe",
                    title = "Sales",
                    linkText = "Link",
                    onLinkClick = {},
                )
            }
        }

    internal val `memberAssociationNoLogoPreview` =
        @Composable {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(16.dp),
            ) {
                // A null logo exercises the no-logo case, and the name also differs from the first
                // preview.
                MemberAssociationInfo(
                    logo = null,
                    name = "Sales Person Name",
                    title = "Sales",
                    linkText = "Link",
                    onLinkClick = {},
                )
            }
        }
}
