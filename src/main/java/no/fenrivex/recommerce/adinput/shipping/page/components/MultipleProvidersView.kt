/*
 * Renders the shipping-provider section of the ad editor from a ShippingProviders response and a
 * ShippingProvidersState. ShowProviders picks one layout: an error card, a single-provider
 * summary, or a header followed by either a read-only summary or an editable checkbox list. Which
 * layout is used depends on the number of options and the state flags. In the editable list, each
 * tap reports the option's product code upward through onProviderSelected; the caller is expected
 * to update providersState so the checkboxes recompose. Provider logos come from getIconResource,
 * and any name it does not recognise is shown without a logo.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.android.Flavor
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.api.ShippingOption
import no.fenrivex.recommerce.adinput.shipping.api.ShippingProviders
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProvidersState
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

@Composable
fun ShowProviders(
    providers: ShippingProviders?,
    state: ShippingProvidersState,
    onNoDeliveryAvailableEvent: () -> Unit,
    onProviderSelected: (providerName: String) -> Unit = { _ -> },
    onChangeProviderClicked: () -> Unit,
) {
    // Branch order matters. The null check comes first, so the later branches can read
    // providers.options without a null check. The no-providers branch is reached only when options
    // is empty. If options is empty and shouldShowNoProviders is false, nothing is drawn at all.
    when {
        providers == null -> ErrorView(stringResource(R.string.ad_editor_shipping_error_get_providers_failed))
        providers.options.size == 1 -> ShowSingleProvider(providers.options.first(), providers.title, providers.subText)
        providers.options.size > 1 -> {
            HeaderView(
                title = providers.title,
                text = providers.text,
                subText = providers.subText,
            )
            // The read-only summary and the edit list are mutually exclusive. The header above
            // them is shared, so it stays put when the user switches between the two.
            if (state.shouldShowMultipleProviderReadonlyView) {
                ShowMultipleProvidersReadonlyView(
                    editText = providers.actions.change?.text.orEmpty(),
                    collapsedText = providers.collapsedText,
                    shippingOptions = providers.options,
                    onChangeProviderClicked = onChangeProviderClicked,
                )
            } else {
                // The options are converted to a PersistentList. Compose can then treat the
                // parameter as stable and skip recomposing the list when it has not changed.
                ShowMultipleProvidersEditView(
                    options = providers.options.toPersistentList(),
                    state = state,
                    onProviderSelected = onProviderSelected,
                )
            }
        }

        state.shouldShowNoProviders -> {
            ErrorView(stringResource(R.string.ad_editor_shipping_error_no_providers))
            // The callback is tied to this branch being in composition. It does not fire while
            // providers exist or when the fetch failed.
            LaunchedEffect(state) { // runs on entering composition and again whenever state changes
                onNoDeliveryAvailableEvent()
            }
        }
    }
}

@Composable
fun ShowSingleProvider(
    shippingOption: ShippingOption,
    title: String,
    subText: String,
) {
    // Title and logo sit at opposite ends of one row, so the logo stays right-aligned however long
    // the title is.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier
                .semantics(mergeDescendants = false) { heading() },
        )

        // The logo is omitted when the provider name is not in getIconResource's table. The title
        // then sits alone in the row.
        getIconResource(shippingOption.name)?.let {
            Image(
                imageVector = ImageVector.vectorResource(it),
                contentDescription = stringResource(R.string.shipping_logo_content_desc, shippingOption.name),
            )
        }
    }
    // The option text may contain HTML markup such as bold or strikethrough prices. altText is
    // given as the content description so screen readers get a plain sentence instead of the
    // marked-up string.
    TextWithHtmlTags(
        text = shippingOption.text,
        contentDescription = shippingOption.altText,
    )

    WarpText(
        modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
        text = subText,
        style = WarpTextStyle.Detail,
    )
}

@Composable
internal fun ShowMultipleProvidersEditView(
    options: PersistentList<ShippingOption>,
    state: ShippingProvidersState,
    onProviderSelected: (providerName: String) -> Unit,
) {
    // Each card is keyed by option name, so its composition state follows the option if the list
    // order changes. Selection, however, is looked up and reported by product, not by name.
    options.forEachIndexed { index, option ->
        key(option.name) {
            val isFirst = index == 0
            // First/last flags let ItemCard shape the ends of the stack differently. With three
            // options, index 0 is first and index 2 is last. A one-item list would be both, though
            // ShowProviders only routes lists of two or more here.
            val isLast = index == options.size - 1
            // Comparing with true treats a missing product key the same as false, so an option
            // absent from the map shows as unchecked.
            val isSelected = state.providersState[option.product] == true
            ItemCard(
                isSelected = isSelected,
                isFirst = isFirst,
                isLast = isLast,
                onClick = { onProviderSelected(option.product) },
            ) {
                WarpCheckbox(
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                    ),
                    checked = state.providersState[option.product] == true,
                    onCheckedChange = { onProviderSelected(option.product) },
                    content = {
                        SelectableContent(
                            Modifier.size(
                                width = WarpTheme.dimensions.space8,
                                height = WarpTheme.dimensions.space3,
                            ),
                            Color.Unspecified,
                            title = option.title,
                            content = option.text,
                            altText = option.altText,
                            badges = persistentListOf(),
                            image = getIconResource(option.name),
                            imageDescription = stringResource(R.string.shipping_logo_content_desc, option.name),
                        )
                    },
                )
            }
        }
    }
    // Placed after all cards so the validation message appears under the whole list, not under one
    // option.
    InlineErrorView(state.isValid())
}

@Composable
fun ErrorView(errorMessage: String) {
    // Used both for a failed fetch and for an empty provider list. Only the message string differs
    // between the two.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {
        Row(
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpText(
                text = errorMessage,
                textAlign = TextAlign.Left,
                style = WarpTextStyle.Caption,
            )
        }
    }
}

@Composable
fun ShowMultipleProvidersReadonlyView(
    editText: String,
    collapsedText: String,
    shippingOptions: List<ShippingOption>,
    onChangeProviderClicked: () -> Unit,
) {
    // Flat, bordered card with zero elevation, unlike ErrorView's 1 dp raised card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.default,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default),
    ) {
        Row(
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space2)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(
                    WarpTheme.dimensions.space1,
                ),
            ) {
                WarpText(
                    text = collapsedText,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        WarpTheme.dimensions.space1,
                    ),
                    verticalAlignment = when (Flavor.map("tori")) {
                        Flavor.FINN, Flavor.TORI, Flavor.BLOCKET -> Alignment.CenterVertically
                        Flavor.DBA -> Alignment.Bottom
                    },
                ) {
                    // Options without a known logo are skipped, so this row can be shorter than
                    // the option list or even empty.
                    shippingOptions.forEach { shippingOption ->
                        getIconResource(shippingOption.name)?.let {
                            Image(
                                imageVector = ImageVector.vectorResource(it),
                                contentDescription = stringResource(R.string.shipping_logo_content_desc, shippingOption.name),
                            )
                        }
                    }
                }
            }
            WarpButton(
                text = editText,
                onClick = onChangeProviderClicked,
                style = WarpButtonStyle.Secondary,
                small = true,
            )
        }
    }
}

@Composable
fun HeaderView(title: String, text: String?, subText: String?) {
    WarpText(
        text = title,
        style = WarpTextStyle.BodyStrong,
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space2)
            .semantics(mergeDescendants = false) { heading() },
    )

    text?.let {
        WarpText(
            text = it,
            style = WarpTextStyle.Body,
        )
    }
    subText?.let {
        // The bottom padding separates the header from the provider cards or summary card that
        // follow it in ShowProviders.
        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space2),
            text = it,
            style = WarpTextStyle.Detail,
        )
    }
}

/**
 * Each preview is rendered twice: once in night mode and once on a white background.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "ShowSingleProviderPreview", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun ShowSingleProviderPreview() {
    NMPTheme {
        // The sample's first option is Helthjem, while the title says Postnord. This shows that
        // the title and the logo come from separate inputs.
        ShowSingleProvider(
            shippingOption = getShippingOptions().first(),
            title = "Postnord",
            subText = "subText",
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "ShowMultipleProvidersEditViewPreview", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun ShowMultipleProvidersEditViewPreview() {
    NMPTheme(
        content = {
            ShippingOptionsCardPreview(selectedOptions = listOf("Helthjem"))
        },
    )
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "ShowMultipleProvidersReadonlyView", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun ShowMultipleProvidersReadonlyPreview() {
    NMPTheme {
        // Every sample option name has an entry in getIconResource, so this preview shows all six
        // logos.
        ShowMultipleProvidersReadonlyView(
            editText = "Edit",
            collapsedText = "Vil du betale 23 kr for fraght",
            shippingOptions = getShippingOptions(),
            onChangeProviderClicked = {},
        )
    }
}

@Composable
internal fun getShippingOptions(): List<ShippingOption> =
    listOf(
        ShippingOption(
            name = "Helthjem",
            text = "Buyer pays NOK 45 for shipping.",
            altText = "altText",
            product = "HELTHJEM",
            provider = "HELTHJEM",
        ),
        ShippingOption(
            name = "Posten",
            text = "Buyer pays NOK 45 for shipping.",
            altText = "altText",
            product = "POSTEN",
            provider = "POSTEN",
        ),
        ShippingOption(
            name = "Posti",
            text = "Buyer pays NOK 45 for shipping.",
            altText = "altText",
            product = "POSTI",
            provider = "POSTI",
        ),
        ShippingOption(
            name = "GLS",
            text = "Køber betaler 57 kr. for fragt.",
            altText = "altText",
            product = "GLS_SHOP",
            provider = "GLS",
        ),
        ShippingOption(
            name = "Dao",
            text = "Køber betaler 57 kr. for fragt.",
            altText = "altText",
            product = "DAO_SHOP",
            provider = "DAO",
        ),
        ShippingOption(
            name = "Matkahuolto",
            text = "Ostaja maksaa <b><span style=\"color:tjt-price-highlight\">1,99\u00A0€</span></b> <del>4,28\u00A0€</del> toimituksesta.",
            altText = "Ostaja maksaa toimituksesta 1,99\u00A0€. Tämä on erikoistarjous, normaalihinta 4,28\u00A0€.",
            product = "MATKAHUOLTO_SHOP",
            provider = "MATKAHUOLTO",
        ),
    )

/**
 * Matching is on the upper-cased name, so "Helthjem" and "HELTHJEM" both resolve, and Kotlin's
 * uppercase() is locale-independent. POSTEN's drawable comes from this module's resources; the
 * others come from the transactiontorget module. Any other name gives null, and callers then draw
 * no image.
 */
private fun getIconResource(providerName: String): Int? =
    when (providerName.uppercase()) {
        "POSTNORD" -> no.fenrivex.transactiontorget.R.drawable.ic_postnord_logo
        "POSTEN" -> no.fenrivex.recommerce.adinput.R.drawable.ic_posten_logo
        "MATKAHUOLTO" -> no.fenrivex.transactiontorget.R.drawable.ic_matkahuolto_logo
        "POSTI" -> no.fenrivex.transactiontorget.R.drawable.ic_posti
        "HELTHJEM" -> no.fenrivex.transactiontorget.R.drawable.ic_helthjem_logo
        "DAO" -> no.fenrivex.transactiontorget.R.drawable.ic_dao
        "GLS" -> no.fenrivex.transactiontorget.R.drawable.ic_gls
        else -> null
    }
