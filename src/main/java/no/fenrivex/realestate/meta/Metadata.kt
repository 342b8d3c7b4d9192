/*
 * Renders an ad's metadata block as a vertical column: a table of labelled rows, a report button,
 * a second button with an external-link icon, and a disclaimer text. Two overloads build the same
 * layout. One reads its values from a MetadataModel and sends clicks to that model's methods. The
 * other takes plain data in MetadataModelUI and routes clicks through the callbacks in
 * MetadataActionsUI. The preview registers a date formatter with Koin before rendering the
 * data-driven overload.
 */
package no.fenrivex.realestate.meta

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import java.time.Instant
import java.util.Date
import java.util.Locale
import no.fenrivex.android.Flavor
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.dna.R as IR
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.realestate.R
import no.fenrivex.ui.components.compose.MetadataItemModel
import no.fenrivex.ui.components.compose.MetadataTable
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

@Composable
fun Metadata(
    modifier: Modifier = Modifier,
    viewModel: MetadataModel,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // Rows keep a fixed order: code, then reference, then last updated. The last two are added
        // only when their values are present, so a model with neither shows a single row.
        val items = buildList {
            add(MetadataItemModel(label = stringResource(R.string.finn_code), value = viewModel.adId))
            viewModel.reference?.let { add(MetadataItemModel(label = stringResource(R.string.reference), value = it)) }
            // The timestamp row is added only when lastUpdated is non-null and the formatted text
            // from DateUtils.toDateAndTime is also non-null.
            viewModel.lastUpdated?.let { DateUtils.toDateAndTime(it) }?.let {
                add(MetadataItemModel(label = stringResource(R.string.last_updated), value = it))
            }
        }

        // The table and disclaimer use medium horizontal padding, while the buttons use small
        // padding.
        MetadataTable(modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium), items = items)
        // Only this first button gets top padding, which separates it from the table; the button
        // below follows it directly.
        FinnBorderlessButton(
            style = ButtonStyle.Primary(size = ButtonSize.Medium),
            text = stringResource(R.string.report_ad),
            onClick = { viewModel.reportAdClicked() },
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall)
                .fillMaxWidth(),
        )
        FinnBorderlessButton(
            style = ButtonStyle.Primary(size = ButtonSize.Medium),
            text = stringResource(R.string.safe_on_brand),
            icon = IconConfig(IR.drawable.ic_external_link_16dp, IconPlacement.End, FinnTheme.dimensions.paddingMicro),
            onClick = { viewModel.safeAtFinnClicked() },
            modifier =
                Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall)
                    .fillMaxWidth(),
        )

        Text(
            text = stringResource(R.string.ad_disclaimer),
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.detail,
        )
    }
}

/**
 * This overload matches the model-driven one above but takes plain data and callbacks, so it can
 * run without a MetadataModel instance.
 */
@Composable
fun Metadata(
    modifier: Modifier = Modifier,
    viewModel: MetadataModelUI,
    actions: MetadataActionsUI,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        val items = buildList {
            // adId is not a String here and is converted for display. For example, 25174980
            // becomes "25174980".
            add(MetadataItemModel(label = stringResource(R.string.finn_code), value = viewModel.adId.toString()))
            viewModel.reference?.let { add(MetadataItemModel(label = stringResource(R.string.reference), value = it)) }
            viewModel.lastUpdated?.let { DateUtils.toDateAndTime(it) }?.let {
                add(MetadataItemModel(label = stringResource(R.string.last_updated), value = it))
            }
        }

        MetadataTable(modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium), items = items)
        FinnBorderlessButton(
            style = ButtonStyle.Primary(size = ButtonSize.Medium),
            text = stringResource(R.string.report_ad),
            onClick = { actions.openReportAdScreen() },
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall)
                .fillMaxWidth(),
        )
        FinnBorderlessButton(
            style = ButtonStyle.Primary(size = ButtonSize.Medium),
            text = stringResource(R.string.safe_on_brand),
            icon = IconConfig(IR.drawable.ic_external_link_16dp, IconPlacement.End, FinnTheme.dimensions.paddingMicro),
            onClick = { actions.openUrl(viewModel.safeAtFinnUrl) },
            modifier =
                Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall)
                    .fillMaxWidth(),
        )

        Text(
            text = stringResource(R.string.ad_disclaimer),
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.detail,
        )
    }
}

@PreviewLightDark
@Composable
private fun MetadataPreview() {
    // The context is captured here because the Koin factory lambda runs later, when the formatter
    // is resolved, and it needs the context's resources at that point.
    val context = LocalContext.current
    // Registers a factory for NmpDateFormatter (Norwegian locale, FINN brand time zone) so the
    // preview has one to resolve. Koin's startKoin throws if an application is already started in
    // the process, so it is started only where none runs yet.
    if (KoinPlatformTools.defaultContext().getOrNull() == null) {
        GlobalContext.startKoin {
            modules(
                module {
                    factory {
                        NmpDateFormatter(
                            Locale("nb", "NO"),
                            Flavor.FINN.brandTimeZone,
                            context.resources,
                        )
                    }
                },
            )
        }
    }
    // With reference set to null and no-op actions, the preview shows two rows, code and last
    // updated, plus both buttons and the disclaimer.
    FinnTheme {
        Metadata(
            viewModel = MetadataModelUI(
                adId = 25174980,
                reference = null,
                lastUpdated = Date.from(Instant.parse("2023-09-04T11:16:29.637Z")),
                safeAtFinnUrl = "",
            ),
            actions = MetadataActionsUI(
                openReportAdScreen = {},
                openUrl = {},
            ),
        )
    }
}
