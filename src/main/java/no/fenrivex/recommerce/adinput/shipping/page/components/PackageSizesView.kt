/*
 * Renders a titled list of selectable package sizes, one card per size holding a radio, an icon
 * and the size's texts, followed by a single inline error. PackageSizesView takes titles, texts
 * and ids from PackageSizesData and marks as selected the entry whose id equals
 * SizesState.selectedId. Taps only report the tapped id through onItemSelected, so the selection
 * itself is owned and updated by the caller. Two private lookups turn a size's iconId into a
 * drawable and an optional content-description resource. Two previews show the full sample list
 * and a single card whose selection toggles locally.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.persistentListOf

import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.api.Size
import no.fenrivex.recommerce.adinput.shipping.data.PackageSizesData
import no.fenrivex.recommerce.adinput.shipping.data.SizeData
import no.fenrivex.recommerce.adinput.shipping.data.SizesState

/**
 * Sample data for the previews below; it is internal, so other code in the module can reuse it.
 * Only one entry sets callout, which lets the preview show the label path as well.
 */
internal val previewState = PackageSizesData(
    title = "Størrelse på paken",
    sizes = persistentListOf(
        SizeData(
            title = "XS-paketti",
            subtitle = "Max. 2 kg",
            text = "Max. 2 kg - Pituus: 40 cm<BR>Leveys: 32 cm / Syvyys: 3 cm",
            id = "XSMALL",
            iconId = Size.IconId.XSMALL
        ),
        SizeData(
            title = "Liten",
            subtitle = "Opptil 5kg",
            text = "Opptil 5kg - Lengde: 35 cm<BR> Bredde: 25 cm / Dybde: 12 cm",
            id = "SMALL",
            iconId = Size.IconId.SMALL
        ),
        SizeData(
            title = "Liten Pluss",
            subtitle = "Opptil 5 kg<br>50 cm × 40 cm × 20 cm",
            text = "Jakker, brødristere og klespakker passer til denne størrelsen",
            id = "SMALL_PLUS",
            iconId = Size.IconId.SMALL_PLUS,
            callout = "Nyhet!"
        ),
        SizeData(
            title = "Medium",
            subtitle = "Opptil 10kg",
            text = "Opptil 10kg - Lengde: 120 cm<BR>Lengde + omkrets: 240 cm",
            id = "LARGE",
            iconId = Size.IconId.MEDIUM
        ),
        SizeData(
            title = "Stor",
            subtitle = "Opptil 20kg",
            text = "Opptil 20kg - Lengde: 120 cm<BR>Lengde + omkrets: 240 cm",
            id = "XLARGE",
            iconId = Size.IconId.LARGE
        ),
        SizeData(
            title = "Ekstra stor",
            subtitle = "Opptil 20kg",
            text = "Opptil 35 kg - Lengde: 120 cm<BR>Bredde: 60 cm / Dybde: 60 cm",
            id = "XXLARGE",
            iconId = Size.IconId.XLARGE
        )
    )
)

/**
 * Emits the heading, cards and error straight into the caller's layout with no wrapping container,
 * so the caller decides how they stack. onItemSelected defaults to a no-op, and the list preview
 * relies on that.
 */
@Composable
fun PackageSizesView(
    data: PackageSizesData,
    state: SizesState,
    onItemSelected: (String) -> Unit = {},
) {
    // The heading semantics let accessibility services announce the title as a section heading
    // instead of plain text.
    WarpText(
        data.title,
        modifier = Modifier
            .padding(bottom = WarpTheme.dimensions.space2)
            .fillMaxWidth()
            .semantics { heading() },
        style = WarpTextStyle.BodyStrong
    )

    data.sizes.forEachIndexed { index, size ->
        key(size.id) {
            val isSelected = size.id == state.selectedId
            // For a one-entry list both flags are true; with the six sample sizes, index 0 is
            // first and index 5 is last.
            val isFirst = index == 0
            val isLast = index == data.sizes.size - 1

            ItemCard(
                isSelected = isSelected,
                isFirst = isFirst,
                isLast = isLast,
                subtitle = size.subtitle,
                onClick = { onItemSelected(size.id) }
            ) {
                // The radio's own text is empty because SelectableContent supplies the visible
                // title and body. The card and the radio both call onItemSelected with the same
                // id, so a tap on either one selects the size.
                WarpRadio(
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                    text = "",
                    selectionState = size.id == state.selectedId,
                    content = {
                        SelectableContent(
                            modifier = Modifier.size(WarpTheme.dimensions.space3),
                            color = WarpTheme.colors.icon.default,
                            title = size.title,
                            content = size.text,
                            badges = persistentListOf(),
                            image = getPackageIconRes(size),
                            imageDescription = getIconContentDescription(size)?.let { stringResource(id = it) },
                            label = size.callout,
                        )
                    },
                    onClick = { onItemSelected(size.id) },
                )
            }
        }
    }
    // Shown once, below all sizes; it stays hidden while the state counts as either initially valid or valid.
    InlineErrorView(isValid = state.isInitiallyValid() || state.isValid())
}

/**
 * Every size gets an image: any iconId not matched by a case falls back to the xlarge drawable,
 * the same one XLARGE uses.
 */
private fun getPackageIconRes(state: SizeData): Int {
    return when (state.iconId) {
        Size.IconId.XSMALL -> R.drawable.ic_package_xsmall
        Size.IconId.SMALL -> R.drawable.ic_package_small
        Size.IconId.SMALL_PLUS -> R.drawable.ic_package_smallplus
        Size.IconId.MEDIUM -> R.drawable.ic_package_medium
        Size.IconId.LARGE -> R.drawable.ic_package_large
        Size.IconId.XLARGE -> R.drawable.ic_package_xlarge
        else -> R.drawable.ic_package_xlarge
    }
}

/**
 * Unlike the icon lookup, this has no fallback and returns null for an unmatched iconId. SMALL and
 * SMALL_PLUS share one description string.
 */
@StringRes
private fun getIconContentDescription(state: SizeData): Int? {
    return when (state.iconId) {
        Size.IconId.XSMALL -> R.string.envelope_content_desc
        Size.IconId.SMALL -> R.string.shoe_content_desc
        Size.IconId.SMALL_PLUS -> R.string.shoe_content_desc
        Size.IconId.MEDIUM -> R.string.kitchen_machine_content_desc
        Size.IconId.LARGE -> R.string.vacuum_cleaner_content_desc
        Size.IconId.XLARGE -> R.string.dresser_content_desc
        else -> null
    }
}

@Preview(
    device = "spec:width=411dp,height=891dp",
    name = "Item Sizes",
    showBackground = true
)
@Composable
private fun ItemSizesPreview() {
    NMPTheme {
        // A default SizesState with no callback, so tapping a card here changes nothing.
        PackageSizesView(
            data = previewState,
            state = SizesState()
        )
    }
}

@Preview(
    device = "spec:width=411dp,height=891dp",
    name = "Item Size",
    showBackground = true
)
@Composable
private fun ItemSizePreview() {
    var selected by remember { mutableStateOf(false) }
    // The lambda is remembered so the same instance is passed on every recomposition, and both the
    // card and the radio use it to flip the local selected flag.
    val toggleSelected = remember { { selected = !selected } }

    NMPTheme {
        Box(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            contentAlignment = Alignment.TopStart
        ) {
            // Shows only the first sample entry. isFirst and isLast are left to ItemCard's
            // defaults, and no image description is passed.
            val size = previewState.sizes.first()
            ItemCard(
                isSelected = selected,
                onClick = toggleSelected
            ) {
                WarpRadio(
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                    text = "",
                    selectionState = selected,
                    content = {
                        SelectableContent(
                            modifier = Modifier.size(WarpTheme.dimensions.space3),
                            color = WarpTheme.colors.icon.default,
                            title = size.title,
                            content = size.text,
                            badges = persistentListOf(),
                            image = getPackageIconRes(size),
                            label = size.callout,
                        )
                    },
                    onClick = toggleSelected,
                )
            }
        }
    }
}
