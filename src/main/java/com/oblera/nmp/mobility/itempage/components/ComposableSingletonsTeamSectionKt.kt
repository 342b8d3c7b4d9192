/*
 * Defines one failure-slot lambda for a Glide image that draws the avatar_person drawable instead
 * of the failed image.
 */
package com.oblera.nmp.mobility.itempage.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.itempage.R
import com.skydoves.landscapist.glide.GlideImageState

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsTeamSectionKt {
    /**
     * The lambda ignores the GlideImageState.Failure it receives and sets only a fixed 88.dp size,
     * with no fill modifier or explicit ContentScale. A null contentDescription marks the image as
     * decorative.
     */
    internal val `teamSectionPlaceholder`: @Composable BoxScope.(GlideImageState.Failure) -> Unit =
        { _: GlideImageState.Failure ->
            Image(
                painter = painterResource(id = R.drawable.avatar_person),
                contentDescription = null,
                modifier = Modifier.size(88.dp),
            )
        }
}
