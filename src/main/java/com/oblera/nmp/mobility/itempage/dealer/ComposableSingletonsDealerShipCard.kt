/*
 * Supplies the dealership card's Glide slots: a centered spinner while the image loads and the
 * placeholder drawable if it fails. They match the car ad card's slots, except that this failure
 * image is stretched, not cropped.
 */
package com.oblera.nmp.mobility.itempage.dealer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.mobility.itempage.R
import com.skydoves.landscapist.glide.GlideImageState

/**
 * Shared composable lambdas for the dealership card image loading and failure states.
 */
object `ComposableSingletons$DealerShipCardKt` {
    /**
     * matchParentSize makes the Box match the image area without affecting how that area is
     * measured, so the spinner centers over it.
     */
    internal val `lambda$-1303644800`: @Composable BoxScope.(GlideImageState.Loading) -> Unit = { loading ->
        Box(modifier = Modifier.matchParentSize()) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }

    /**
     * The arguments follow Image's order: painter, description, modifier, alignment, content
     * scale. FillBounds stretches the placeholder to fill the area, so it distorts when the aspect
     * ratios differ.
     */
    internal val `lambda$-1141389264`: @Composable BoxScope.(GlideImageState.Failure) -> Unit = { it ->
        Image(
            painterResource(R.drawable.ad_placeholder),
            null,
            Modifier.fillMaxWidth().fillMaxHeight(),
            Alignment.Center,
            ContentScale.FillBounds,
        )
    }
}
