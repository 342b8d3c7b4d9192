/*
 * Draws a promotional card with an optional full-width image on top, then a title, description
 * lines and an optional small full-width button. It keeps no state of its own. A tap passes the
 * button data to onClick, and the caller decides what to do with it.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.oblera.nmp.mobility.landingpage.domain.models.BannerContentData
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.dna.R

@Composable
fun PromoBanner(
    modifier: Modifier,
    title: String?,
    description: List<String>?,
    image: BannerContentData.Image?,
    button: BannerContentData.Button?,
    onClick: (BannerContentData.Button) -> Unit
) {
    // Unlike the guide banner, this card sits on the default background with a small shadow. A
    // tonal elevation of zero keeps Material 3 from tinting the surface colour.
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default,
        tonalElevation = 0.dp,
        shadowElevation = WarpTheme.dimensions.shadowSmall
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Crop fills the full width and cuts off whatever overflows, so the image is never
            // letterboxed.
            if (image != null) {
                GlideImage(
                    imageModel = image.url,
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentScale = ContentScale.Crop,
                    contentDescription = image.altText,
                    previewPlaceholder = R.drawable.fiks_ferdig_image
                )
            }
            // Only the text and button area is padded, so the image above runs edge to edge inside
            // the rounded surface.
            Column(
                modifier = Modifier.padding(WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                    horizontalAlignment = Alignment.Start
                ) {
                    if (title != null) {
                        WarpText(
                            text = title,
                            style = WarpTextStyle.BodyStrong
                        )
                    }
                    // A null description and an empty list both draw no lines. Each entry is drawn
                    // as a separate caption line.
                    description?.forEach {
                        WarpText(
                            text = it,
                            color = WarpTheme.colors.text.subtle,
                            style = WarpTextStyle.Caption
                        )
                    }
                }
                if (button != null) {
                    // Uses the same type-to-style mapping as GuideEntryBanner, including Link to
                    // UtilityQuiet. Keep the two in step if a type is added.
                    val style = when (button.type) {
                        BannerContentData.Button.Type.Primary -> WarpButtonStyle.Primary
                        BannerContentData.Button.Type.Secondary -> WarpButtonStyle.Secondary
                        BannerContentData.Button.Type.Quiet -> WarpButtonStyle.Quiet
                        BannerContentData.Button.Type.Link -> WarpButtonStyle.UtilityQuiet
                    }
                    WarpButton(
                        text = button.text,
                        onClick = { onClick(button) },
                        modifier = Modifier.fillMaxWidth(),
                        style = style,
                        small = true
                    )
                }
            }
        }
    }
}
