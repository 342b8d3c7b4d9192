package com.oblera.nmp.job.shared.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.recommendations.R

/** A job card's company image, cropped to the given modifier's size; the placeholder while it loads or when there is none. */
@Composable
fun JobDiscoverImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
) {
    GlideImage(
        imageModel = imageUrl,
        modifier = modifier,
        contentScale = ContentScale.Crop,
        placeHolder = R.drawable.image_placeholder,
    )
}
