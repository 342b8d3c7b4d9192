/*
 * Renders a rounded, subtly tinted card that says where a job ad comes from. It has a full-width
 * primary button to apply and, only when a source link exists, an underlined borderless link to
 * the full ad. The card holds no state of its own and opens nothing itself: every click goes out
 * through the two callbacks. The apply callback gets both URLs, so the caller decides which one to
 * open.
 */
package com.oblera.nmp.job.itempage.job.source

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.itempage.R

import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement

import theme.FinnTheme

@Composable
fun Source(
    data: SourceData,
    apply: (applicationUrl: String?, sourceUrl: String?, sourceName: String) -> Unit,
    openLink: (sourceUrl: String, sourceName: String?) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Surface(
            modifier = Modifier,
            shape = FinnTheme.shapes.roundedCornerSmall,
            color = FinnTheme.warpColors.background.subtle,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier =
                    Modifier.padding(FinnTheme.dimensions.paddingMediumLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // When the name is null the text line is left out entirely, so the apply button
                // sits directly under the card padding.
                data.name?.let {
                    Text(
                        text = stringResource(R.string.job_itempage_source, it),
                        color = FinnTheme.warpColors.text.subtle,
                        overflow = TextOverflow.Ellipsis,
                        style = FinnTheme.typography.body,
                    )
                }
                FinnButton(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall).fillMaxWidth(),
                    text = stringResource(R.string.job_itempage_apply_for_job),
                    style = ButtonStyle.Primary(),
                    onClick =
                        remember(apply, data) {
                            {
                                // A missing name is passed as an empty string because apply's
                                // sourceName is non-null; for example, name null and
                                // applicationUrl "a" gives apply("a", sourceUrl, "").
                                apply(
                                    data.applicationUrl,
                                    data.sourceUrl,
                                    data.name ?: "",
                                )
                            }
                        },
                )
                // This null check is what lets the lambda below pass data.sourceUrl where openLink
                // expects a non-null String; without a source URL there is no link button at all.
                if (data.sourceUrl != null) {
                    FinnBorderlessButton(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall),
                        style = ButtonStyle.Primary(),
                        text = stringResource(R.string.job_itempage_see_full_ad),
                        iconConfig =
                            IconConfig(
                                icon = no.fenrivex.charcoal.R.drawable.ic_external_link,
                                placement = IconPlacement.End,
                                spacing = FinnTheme.dimensions.paddingMicro,
                            ),
                        isUnderlined = true,
                        onClick = remember(openLink, data) { { openLink(data.sourceUrl, data.name) } },
                    )
                }
            }
        }
    }
}
