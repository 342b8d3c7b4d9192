/*
 * Builds the Compose cards for a job profile's summary and language list, each with a title, its
 * content or a hint, and buttons that hand clicks back to the caller through lambdas.
 * JobSummaryItem switches between showing the summary with an edit icon and showing a hint with an
 * add button. JobLanguageItem draws a header, then either one LanguageListItem per language with
 * dividers between them, or a hint with an add button. None of the composables hold state or
 * change data; every action is passed back through the given callbacks. The preview renders the
 * summary card with a non-empty summary.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.FinnIcon
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty

import theme.FinnTheme

/**
 * Shows the summary card; every clickable part of it calls onClickWriteSummary, so adding and
 * editing a summary go through the same callback.
 */
@Composable
fun JobSummaryItem(summary: String, onClickWriteSummary: () -> Unit) {
    // Clip comes before background so the fill takes the rounded corners. Padding comes before
    // clickable, so taps register only inside the padded area. The end padding is 0 so the edit
    // icon can sit against the card's edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
            .background(FinnTheme.warpColors.background.default)
            .padding(
                start = FinnTheme.dimensions.paddingSmall,
                top = FinnTheme.dimensions.paddingSmall,
                end = 0.dp,
                bottom = FinnTheme.dimensions.paddingSmall,
            ).clickable(onClick = onClickWriteSummary),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A weight of 1f lets the text column take all width the edit icon leaves free, which
        // pushes the icon to the end of the row.
        Column(
            modifier = Modifier
                .wrapContentSize(
                    align = Alignment.CenterStart,
                    unbounded = false,
                ).weight(
                    weight = 1f,
                ).padding(
                    start = FinnTheme.dimensions.paddingSmall,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingSmall,
                    bottom = 0.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.summary_item_title_text),
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = 0.dp,
                    bottom = FinnTheme.dimensions.paddingSmall,
                ),
                style = FinnTheme.typography.bodyStrong,
            )
            // This check and the one on the icon below must agree: a summary that passes shows the
            // text and the edit icon, and one that fails shows the hint and the add button
            // instead.
            if (summary.isNotNullOrEmpty()) {
                Text(
                    text = summary,
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = FinnTheme.dimensions.paddingSmall,
                    ),
                    style = FinnTheme.typography.body,
                )
            } else {
                Text(
                    text = stringResource(R.string.summary_item_sub_text),
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = FinnTheme.dimensions.paddingSmall,
                    ),
                    style = FinnTheme.typography.detail,
                )
                // This button and the whole row both call onClickWriteSummary, so a tap on either
                // opens the same action.
                FinnButton(
                    modifier = Modifier.wrapContentSize(
                        align = Alignment.CenterEnd,
                    ),
                    text = stringResource(R.string.add_summary_text_button),
                    icon = IconConfig(icon = R.drawable.ic_plus),
                    onClick = onClickWriteSummary,
                    style = ButtonStyle.Secondary(
                        size = ButtonSize.Small,
                    ),
                )
            }
        }
        // The edit icon appears only when there is a summary; with no summary, the add button
        // inside the column takes its place.
        if (summary.isNotNullOrEmpty()) {
            IconButton(
                onClick = onClickWriteSummary,
            ) {
                FinnIcon(
                    icon = IconConfig(icon = R.drawable.ic_edit),
                )
            }
        }
    }
}

/**
 * Shows the language card; a null list is treated the same as an empty one and gets the hint and
 * the add button.
 */
@Composable
fun JobLanguageItem(
    list: List<LanguageItem>?,
    onClickAddLanguage: () -> Unit,
    onClickEditLanguage: (LanguageItem) -> Unit,
) {
    // The outer column gets no top padding, because the header text adds its own medium top
    // padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
            .background(FinnTheme.warpColors.background.default)
            .wrapContentSize(
                align = Alignment.CenterStart,
                unbounded = false,
            ).padding(
                start = FinnTheme.dimensions.paddingSmall,
                top = 0.dp,
                end = FinnTheme.dimensions.paddingSmall,
                bottom = FinnTheme.dimensions.paddingSmall,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header row calls onClickAddLanguage in both states, so tapping the title starts
        // adding a language even when the list is empty.
        Row(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingSmall,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                ).clickable(onClick = onClickAddLanguage),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A weight of 1f on the title pushes the borderless add button to the end of the
            // header row.
            Text(
                text = stringResource(R.string.language_item_title_text),
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = FinnTheme.dimensions.paddingMedium,
                        end = 0.dp,
                        bottom = 0.dp,
                    ).weight(
                        weight = 1f,
                    ),
                style = FinnTheme.typography.bodyStrong,
            )
            // When the list has entries, the add action moves into the header as a borderless
            // button; for an empty or null list, the full button below is used instead.
            if (!list.isNullOrEmpty()) {
                FinnBorderlessButton(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(alignment = Alignment.Top),
                    style = ButtonStyle.Secondary(
                        size = ButtonSize.Small,
                    ),
                    icon = IconConfig(icon = R.drawable.ic_plus),
                    text = stringResource(R.string.add_language_text_button),
                    onClick = onClickAddLanguage,
                )
            }
        }
        // Inside this branch, the smart cast lets list be used as non-null.
        if (!list.isNullOrEmpty()) {
            list.forEachIndexed { index, language ->
                LanguageListItem(language, onClickEditLanguage)
                // Adds a divider only between rows, never after the last one. For example, a list
                // of 3 gives dividers after index 0 and 1, so 2 dividers in all.
                if (index < list.lastIndex) {
                    Divider(
                        modifier = Modifier.padding(
                            start = FinnTheme.dimensions.paddingSmall,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp,
                        ),
                        color = FinnTheme.warpColors.border.default,
                        thickness = 0.5.dp,
                    )
                }
            }
        } else {
            // The empty state shows a hint line followed by a full add button, both indented to
            // line up with the header text.
            Text(
                text = stringResource(R.string.language_hint_text),
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingSmall,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = 0.dp,
                    bottom = FinnTheme.dimensions.paddingSmall,
                ),
                style = FinnTheme.typography.detail,
            )
            FinnButton(
                modifier = Modifier
                    .wrapContentSize(
                        align = Alignment.CenterEnd,
                    ).padding(
                        start = FinnTheme.dimensions.paddingSmall,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp,
                    ),
                text = stringResource(R.string.add_language_text_button),
                icon = IconConfig(icon = R.drawable.ic_plus),
                onClick = onClickAddLanguage,
                style = ButtonStyle.Secondary(
                    size = ButtonSize.Small,
                ),
            )
        }
    }
}

/**
 * Shows one language as a name line over a level line, with an edit icon. Both the row and the
 * icon pass this same LanguageItem to onClickEdit.
 */
@Composable
fun LanguageListItem(
    language: LanguageItem,
    onClickEdit: (LanguageItem) -> Unit,
) {
    // Padding comes before clickable, so the top padding lies outside the tap area. The row gives
    // no bottom padding, because each text line below adds its own.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.background.default)
            .padding(
                start = 0.dp,
                top = FinnTheme.dimensions.paddingSmall,
                end = 0.dp,
                bottom = 0.dp,
            ).clickable(
                onClick = { onClickEdit(language) },
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize(
                    align = Alignment.CenterStart,
                    unbounded = false,
                ).weight(
                    weight = 1f,
                ).padding(
                    start = FinnTheme.dimensions.paddingSmall,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingSmall,
                    bottom = 0.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null name is shown as an empty string, so the row keeps its layout instead of
            // failing.
            Text(
                text = language.name ?: "",
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = FinnTheme.dimensions.paddingSmall,
                ),
                style = FinnTheme.typography.body,
            )
            // If either level or level.value is null, the level line is empty but still takes up
            // its space.
            Text(
                text = language.level?.value ?: "",
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = FinnTheme.dimensions.paddingSmall,
                ),
                style = FinnTheme.typography.detail,
            )
        }
        // The icon repeats the row's click action, which gives a visible edit control that does
        // the same thing as tapping the row.
        IconButton(
            onClick = {
                onClickEdit(language)
            },
        ) {
            FinnIcon(
                icon = IconConfig(icon = R.drawable.ic_edit),
            )
        }
    }
}

/**
 * Renders JobSummaryItem inside FinnTheme with a non-empty summary, so the preview shows the
 * summary text and the edit icon. The click lambda is empty.
 */
@Preview
@Composable
fun JobSummaryViewPreview() {
    FinnTheme {
        JobSummaryItem(summary = "Excepteur est do magna Lorem ea tempor non non amet.") {}
    }
}
