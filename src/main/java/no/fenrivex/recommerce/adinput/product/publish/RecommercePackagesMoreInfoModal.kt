/*
 * Shows a bottom sheet explaining the paid publish packages. RecommercePackagesMoreInfoModal wraps
 * RecommercePackagesMoreInfoContent in a ModalBottomSheet. The content drops STANDARD choices and
 * renders a header, one block of fixed explanatory sections per remaining choice, and a closing
 * button. The close icon, the button and the sheet's own dismiss request all invoke the same
 * onDismiss, so the caller decides when the sheet leaves composition.
 */
package no.fenrivex.recommerce.adinput.product.publish

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.foundation.adinput.product.model.PublishSupportType
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.recommerce.adinput.R

/**
 * The caller owns sheetState and must stop composing this function from onDismiss, since nothing
 * here removes the sheet itself.
 */
@Composable
fun RecommercePackagesMoreInfoModal(
    modifier: Modifier = Modifier,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    choices: List<PublishChoice>,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        // The content repeats the container colour as its own background so that it matches when
        // rendered without the sheet, as the preview does.
        RecommercePackagesMoreInfoContent(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            choices = choices,
            onDismiss = onDismiss,
        )
    }
}

@Composable
internal fun RecommercePackagesMoreInfoContent(
    modifier: Modifier,
    choices: List<PublishChoice>,
    onDismiss: () -> Unit,
) {
    // Choices are kept in input order. If every choice is STANDARD, or the list is empty, only the
    // header, spacing and button appear.
    val nonStandardChoices = choices.filter { it.typeEnum != PublishSupportType.STANDARD }

    // Padding is applied before verticalScroll, so the inset stays fixed around the scrolling area
    // instead of scrolling away with the content.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space3, vertical = WarpTheme.dimensions.space2)
                .verticalScroll(
                    rememberScrollState(),
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both children override contentAlignment with their own align, which centres them
        // vertically against each other within the taller child's height.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            WarpText(
                text = stringResource(R.string.ad_publish_packages_infobox_header),
                style = WarpTextStyle.Title3,
                modifier = Modifier.align(Alignment.CenterStart),
            )
            // The icon is only clickable, with no button semantics, and it calls onDismiss
            // directly rather than animating sheetState.
            WarpIcon(
                modifier = Modifier.align(Alignment.CenterEnd).clickable { onDismiss() },
                icon = WarpIconResources.close,
            )
        }

        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        for ((index, choice) in nonStandardChoices.withIndex()) {
            // The title fills the string's two arguments with the choice name and its price
            // formatted through formatBrandCurrency.
            WarpText(
                text =
                    stringResource(
                        R.string.ad_publish_packages_infobox_package_title_example,
                        choice.name,
                        formatBrandCurrency(choice.price),
                    ),
                style = WarpTextStyle.Title4,
            )
            Spacer(Modifier.height(WarpTheme.dimensions.space2))

            // These five sections use fixed strings, so every package block repeats identical
            // text; only the title above differs per choice.
            Section(
                title = stringResource(R.string.ad_publish_packages_infobox_what_title),
                description = stringResource(R.string.ad_publish_packages_infobox_what_desc),
            )
            Section(
                title = stringResource(R.string.ad_publish_packages_infobox_why_title),
                description = stringResource(R.string.ad_publish_packages_infobox_why_first),
            )
            Section(
                title = stringResource(R.string.ad_publish_packages_infobox_how_title),
                description = stringResource(R.string.ad_publish_packages_infobox_how_desc),
            )
            Section(
                title = stringResource(R.string.ad_publish_packages_infobox_when_title),
                description = stringResource(R.string.ad_publish_packages_infobox_when_desc),
            )
            Section(
                title = stringResource(R.string.ad_publish_packages_infobox_notification_title),
                description = stringResource(R.string.ad_publish_packages_infobox_notification_desc),
            )
            // A divider separates blocks but is not added after the last one. With two
            // non-standard choices, lastIndex is 1, so only index 0 gets a divider.
            if (index != nonStandardChoices.lastIndex) {
                Spacer(Modifier.height(WarpTheme.dimensions.space3))
                HorizontalDivider()
                Spacer(Modifier.height(WarpTheme.dimensions.space3))
            }
        }
        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        // The primary button dismisses through the same callback as the close icon, so both exits
        // behave identically.
        WarpButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.ok_done),
            style = WarpButtonStyle.Primary,
            onClick = onDismiss,
        )
    }
}

/**
 * Section emits its texts and spacers without a layout of its own, so they stack only because it
 * is called inside the Column above.
 */
@Composable
private fun Section(
    title: String,
    description: String,
) {
    WarpText(title, style = WarpTextStyle.BodyStrong)
    Spacer(Modifier.height(WarpTheme.dimensions.space05))
    WarpText(description, style = WarpTextStyle.Body)
    Spacer(Modifier.height(WarpTheme.dimensions.space2))
}

/**
 * Four previews cover light and dark themes and font scales of 1.5 and 2.0. The 1.5 variant omits
 * showBackground.
 */
@Preview(locale = "en", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(locale = "en", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, locale = "en", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, locale = "en", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun RecommercePackagesMoreInfoModalPreview() {
    NMPTheme {
        // The content is previewed directly, without ModalBottomSheet, since the sheet needs a
        // real SheetState and window to show.
        RecommercePackagesMoreInfoContent(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            onDismiss = {},
            choices =
                listOf(
                    previewChoice("basic", "STANDARD", 0),
                    previewChoice("vipp", "PREMIUM", 2990),
                    previewChoice("special", "PREMIUM", 7990),
                ),
        )
    }
}

/**
 * The same name fills both title and productName, and the optional fields are null or empty, so
 * only the name, price and supportType vary between preview choices.
 */
private fun previewChoice(name: String, type: String, price: Int) =
    PublishChoice(
        title = name,
        productName = name,
        headerTag = null,
        supportInformation = null,
        price = price,
        productDetails = null,
        upsaleProducts = emptyList(),
        upsaleOfOptions = emptyList(),
        specificationUrn = null,
        supportType = type,
    )
