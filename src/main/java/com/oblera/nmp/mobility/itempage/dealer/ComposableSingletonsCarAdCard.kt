/*
 * Holds composable lambdas for the car ad card: one renders CarAdCard with fixed sample values,
 * and two fill Glide's loading and failure slots. Being vals on a singleton object, each is built
 * once and then reused.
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
 * Shared composable lambdas for CarAdCard: its preview and the image loading and failure states.
 */
object `ComposableSingletons$CarAdCardKt` {
    /**
     * The arguments are positional, so their order must follow CarAdCard's parameters; the empty
     * lambda makes clicks do nothing.
     */
    internal val `lambda$1808272253`: @Composable () -> Unit = {
        CarAdCard(
            R.drawable.ad_placeholder,
            229000,
            "Skoda Kamiq",
            "2021 / 16 600mil / Diesel",
            123456L,
            null,
            { },
        )
    }

    /**
     * matchParentSize gives the Box the image area's size without changing how that area is
     * measured, so the spinner centers over it.
     */
    internal val `lambda$-346725153`: @Composable BoxScope.(GlideImageState.Loading) -> Unit = { loadingState ->
        Box(modifier = Modifier.matchParentSize()) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }

    /**
     * Crop keeps the placeholder's aspect ratio and cuts off any overflow; the null description
     * keeps it out of accessibility output.
     */
    internal val `lambda$-99929201`: @Composable BoxScope.(GlideImageState.Failure) -> Unit = { failure ->
        Image(
            painter = painterResource(R.drawable.ad_placeholder),
            contentScale = ContentScale.Crop,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            alignment = Alignment.Center,
        )
    }
}
