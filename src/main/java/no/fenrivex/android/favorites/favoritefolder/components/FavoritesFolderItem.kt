/*
 * Renders one favorites-folder row: a leading 40dp folder image or, when selected, a checked
 * checkbox, then the folder name and a pluralized item count. Selection is looked up in the view
 * model by folder id and drives both the leading icon and an animated background color. The
 * disabled flag changes only colors, dimming the image and the name text. Taps and long presses on
 * the row are always forwarded to the caller's callbacks.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.dna.R
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.fenrivex.ui.components.compose.util.pluralResource

import theme.FinnTheme

/**
 * The opt-in is required because combinedClickable, used to tell taps from long presses, is marked
 * experimental.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoritesFolderItem(
    folder: FavoritesFolderData,
    disabled: Boolean,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    modifier: Modifier,
    viewModel: FavoritesFolderViewModel
) {
    // Read on every recomposition, so the row shows the selection state the view model reports for
    // this folder id at that moment.
    val isSelected = viewModel.isSelected(folder.folderid)
    // Selection changes fade between the subtle and default background colors instead of switching
    // at once.
    val backgroundColor by animateColorAsState(
        targetValue = if (isSelected) FinnTheme.warpColors.background.subtle else FinnTheme.warpColors.background.default,
        label = ""
    )

    // Semi-transparent black overlay dims the folder image when disabled
    val filter = if (disabled) {
        // An alpha of 0x77 (119 of 255, about 47%) darkens without hiding the image, and SrcAtop
        // paints the tint only where the image has pixels, so transparent areas stay clear.
        ColorFilter.tint(
            color = Color(0x77000000),
            blendMode = BlendMode.SrcAtop
        )
    } else null
    // Padding comes last in the chain, so the click area and the background cover the full row
    // width, horizontal padding included, while only the children are inset.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 64.dp)
            .combinedClickable(onClick = onClick, onLongClick = onLongPress)
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox drawable gets no color filter, so a selected row shows it undimmed even
        // when disabled.
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.finn_checkbox_checked_enabled),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
        } else {
            // The image is drawn inside NMPTheme, and its border radius, border width and border
            // color are read from WarpTheme there.
            NMPTheme {
                // Clip and border use the same rounded shape so the border follows the clipped
                // corners, and Crop fills the whole 40dp square; the filter is null for enabled
                // rows.
                ImageWithNmpColorPlaceholder(
                    url = folder.image,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                        ),
                    contentScale = ContentScale.Crop,
                    colorFilter = filter
                )
            }
        }
        // The weight takes all width left over from the icon and count, so a long name is cut to
        // one ellipsized line while the count keeps its full size.
        Text(
            folder.name,
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingMedium)
                .weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = FinnTheme.typography.bodyStrong,
            color = if (disabled) FinnTheme.warpColors.text.disabled else FinnTheme.warpColors.text.default
        )
        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 1 and 5 yield different strings, each containing its number.
        Text(
            text = pluralResource(
                no.fenrivex.android.favorites.R.plurals.favourites_folder_size,
                folder.num,
                folder.num
            ),
            color = FinnTheme.warpColors.text.subtle,
            style = FinnTheme.typography.detail,
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall)
        )
    }
}
