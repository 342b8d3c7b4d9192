/*
 * Renders a two-image header for real estate search results in a medium layout. Each of the three
 * public entry points picks the first and second image URLs from a result entry and passes them to
 * the same two-image row. They differ only in which wrapper composable they call and in the image
 * height they request. Where no URL exists for a slot, the row shows a local "no image" drawable
 * instead.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

@Composable
fun RealEstateMedium(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit
) {
    // The first slot falls back to mainImage when imageUrls is null or empty, but the second slot
    // never does. For example, imageUrls = ["a"] gives "a" on the left and a placeholder on the
    // right, and imageUrls = null with mainImage "m" gives "m" on the left and a placeholder on
    // the right.
    RealEstateMediumAndLargeWrapper(
        resultEntry = resultEntry,
        onClick = onClick,
        imageArea = {
            val images = resultEntry.imageUrls

            val firstImageUrl = images?.getOrNull(0)
                ?: resultEntry.mainImage?.url

            val secondImageUrl = images?.getOrNull(1)

            MediumImages(firstImageUrl, secondImageUrl, 100.dp)
        }
    )
}

@Composable
fun RealEstateMediumPreview(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit
) {
    // Uses the same URL selection and 100.dp height as RealEstateMedium and changes only the
    // wrapper.
    RealEstateMediumAndLargeWrapperPreview(
        resultEntry = resultEntry,
        onClick = onClick,
        imageArea = {
            val images = resultEntry.imageUrls

            val firstImageUrl = images?.getOrNull(0)
                ?: resultEntry.mainImage?.url

            val secondImageUrl = images?.getOrNull(1)

            MediumImages(firstImageUrl, secondImageUrl, 100.dp)
        }
    )
}

@Composable
fun RealEstateMediumLargeScreen(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit
) {
    // Identical URL selection, but the images are drawn at 150.dp instead of 100.dp.
    RealEstateMediumAndLargeWrapperLargeScreen(
        resultEntry = resultEntry,
        onClick = onClick,
        imageArea = {
            val images = resultEntry.imageUrls

            val firstImageUrl = images?.getOrNull(0)
                ?: resultEntry.mainImage?.url

            val secondImageUrl = images?.getOrNull(1)

            MediumImages(firstImageUrl, secondImageUrl, 150.dp)
        }
    )
}

/**
 * Lays out two equally weighted images separated by a fixed 4.dp gap, so each image gets half of
 * the row width left after the gap. The height parameter applies to both images.
 */
@Composable
private fun MediumImages(
    firstImageUrl: String?,
    secondImageUrl: String?,
    height: Dp
) {
    // The WarpTheme dimensions and colors below are read inside this NMPTheme block.
    NMPTheme {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Left image: only the top-start corner is rounded
            Modifier.weight(1f)
                .height(height)
                .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3))
                .let { modifier ->
                    if (firstImageUrl != null) {
                        // A loaded image gets a fixed contentDescription and no test tag.
                        ImageWithNmpColorPlaceholder(
                            url = firstImageUrl,
                            modifier = modifier,
                            contentDescription = "Highlight listing image medium"
                        )
                    } else {
                        // Only the placeholder branch sets a test tag. Its accessibility text
                        // comes from a string resource.
                        Image(
                            modifier = modifier.testTag("Highlight listing image medium"),
                            contentScale = ContentScale.FillWidth,
                            painter = painterResource(R.drawable.ic_no_image_background),
                            contentDescription = stringResource(com.oblera.nmp.realestate.search.R.string.realestate_accessibility_missing_image)
                        )
                    }
                }

            // The divider takes the page background color, so it shows as a blank 4.dp gap rather
            // than a line.
            Divider(
                modifier = Modifier.width(4.dp),
                color = WarpTheme.colors.background.default,
                thickness = 4.dp
            )

            // Right image: only the top-end corner is rounded
            Modifier.weight(1f)
                .height(height)
                .clip(RoundedCornerShape(topEnd = WarpTheme.dimensions.borderRadius3))
                .let { modifier ->
                    if (secondImageUrl != null) {
                        // Mirrors the left slot: it shows the loaded image when a second URL
                        // exists.
                        ImageWithNmpColorPlaceholder(
                            url = secondImageUrl,
                            modifier = modifier,
                            contentDescription = "Highlight listing image medium"
                        )
                    } else {
                        // Shown whenever imageUrls has fewer than two entries, even when a main
                        // image exists.
                        Image(
                            modifier = modifier.testTag("Highlight listing image medium"),
                            contentScale = ContentScale.FillWidth,
                            painter = painterResource(R.drawable.ic_no_image_background),
                            contentDescription = stringResource(com.oblera.nmp.realestate.search.R.string.realestate_accessibility_missing_image)
                        )
                    }
                }
        }
    }
}
