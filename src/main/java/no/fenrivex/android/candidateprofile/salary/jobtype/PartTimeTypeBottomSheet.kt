/*
 * Renders a bottom-sheet body that asks whether part-time pay is annual or hourly, then either
 * hands off to the next step or swaps to an empty-state panel. PartTimeTypeContent keeps two
 * pieces of remembered state: the selected PartTimeType, starting at ANNUAL_PAY, and a flag that
 * replaces the whole selection UI with PartTimeEmptyState. Each option card takes its title and
 * description from getPartTimeTypeText. The Next button acts on the current selection: annual
 * calls only onClickPartTimeNext, while hourly calls onClickHourlyPay and then sets the flag, so
 * the next recomposition shows the empty state, whose button calls onClickEmptyStateNext.
 */
package no.fenrivex.android.candidateprofile.salary.jobtype

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton

/**
 * The three callbacks are only invoked from click handlers, never during composition, so the
 * caller decides what each step does next.
 */
@Composable
public fun PartTimeTypeContent(onClickPartTimeNext: () -> Unit, onClickHourlyPay: () -> Unit, onClickEmptyStateNext: () -> Unit) {
    // Held with remember rather than rememberSaveable, so the choice survives recomposition but
    // resets to ANNUAL_PAY when the composable leaves composition or the activity is recreated.
    var partTimeType by remember { mutableStateOf(PartTimeType.ANNUAL_PAY) }
    // Nothing in this file sets this back to false, so once the hourly path is taken the sheet
    // keeps showing the empty state while this composable stays in composition.
    var hourlyPayState by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Either the selector with its Next button or the empty state is shown, never both.
        if (!hourlyPayState) {
            Column(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space3),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    modifier = Modifier
                        .padding(
                            start = WarpTheme.dimensions.space2,
                            top = WarpTheme.dimensions.space4,
                            end = WarpTheme.dimensions.space2,
                        ),
                    text = stringResource(R.string.salary_job_type_part_time_title),
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.BodyStrong,
                    textAlign = TextAlign.Start,
                )
                // One card per enum constant in declaration order, so adding a constant adds a
                // card automatically; getPartTimeTypeText's when is an expression and must stay
                // exhaustive, so a new constant will not compile until it gets its texts.
                for (partTimeTypeItem in PartTimeType.entries) {
                    // The border width is 1.dp / 2, giving a 0.5dp hairline around each option.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(
                                horizontal = WarpTheme.dimensions.space2,
                                vertical = WarpTheme.dimensions.space1,
                            ),
                        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        border = BorderStroke(1.dp / 2, WarpTheme.colors.border.default),
                    ) {
                        // selectable makes the whole row the tap target and exposes selected state
                        // for accessibility; its onClick does the same assignment as the
                        // RadioButton's, so tapping either gives the same result.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .selectable(
                                    selected = partTimeTypeItem == partTimeType,
                                    onClick = {
                                        partTimeType = partTimeTypeItem
                                    },
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // selected compares this card's item with the shared state, so exactly
                            // one of the buttons is on at any time.
                            RadioButton(
                                selected = partTimeTypeItem == partTimeType,
                                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
                                onClick = { partTimeType = partTimeTypeItem },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = WarpTheme.colors.background.primary,
                                    unselectedColor = WarpTheme.colors.background.disabled,
                                ),
                            )

                            // getPartTimeTypeText is called twice per card, once for the title
                            // (first) and once for the description (second); each call resolves
                            // both strings.
                            Column(
                                content = {
                                    WarpText(
                                        modifier = Modifier
                                            .padding(
                                                top = WarpTheme.dimensions.space2,
                                                end = WarpTheme.dimensions.space2,
                                            ),
                                        text = getPartTimeTypeText(partTimeTypeItem).first,
                                        color = WarpTheme.colors.text.default,
                                        style = WarpTextStyle.BodyStrong,
                                        textAlign = TextAlign.Start,
                                    )

                                    WarpText(
                                        modifier = Modifier
                                            .padding(
                                                end = WarpTheme.dimensions.space2,
                                                bottom = WarpTheme.dimensions.space2,
                                            ),
                                        text = getPartTimeTypeText(partTimeTypeItem).second,
                                        color = WarpTheme.colors.text.default,
                                        style = WarpTextStyle.Body,
                                        textAlign = TextAlign.Start,
                                    )
                                },
                            )
                        }
                    }
                }
            }

            // Reads partTimeType at click time, so it always acts on the latest selection, not the
            // value captured at first composition.
            NextButton(
                buttonText = R.string.next_button_text,
                onClick = {
                    when (partTimeType) {
                        // Annual pay leaves the flag false, so if the caller keeps the sheet open
                        // the selector stays visible.
                        PartTimeType.ANNUAL_PAY -> onClickPartTimeNext.invoke()
                        PartTimeType.HOURLY_PAY -> {
                            // The callback runs before the flag is set; the swap to the empty
                            // state only appears on the next recomposition, after this handler
                            // returns.
                            onClickHourlyPay.invoke()
                            hourlyPayState = true
                        }
                    }
                },
            )
        } else {
            // The only way forward from here is the empty-state button, which forwards
            // onClickEmptyStateNext unchanged.
            PartTimeEmptyState(onClickEmptyStateNext)
        }
    }
}

/**
 * Stateless panel: an image, a title, a description and one primary button, all centred
 * horizontally in a start-aligned column.
 */
@Composable
private fun PartTimeEmptyState(onClick: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // contentDescription is null, so accessibility services treat the image as decorative and
        // skip it.
        Image(
            painter = painterResource(R.drawable.tree),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(WarpTheme.dimensions.space2),
        )
        // No explicit colour is passed, unlike the selector texts, so the colour comes from
        // WarpText's own default for the style.
        WarpText(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.salary_part_time_empty_state_title),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
        )
        // Padding is applied before align, so the text is padded on all sides by space2 and then
        // centred within the column.
        WarpText(
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.salary_part_time_empty_state_desc),
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Center,
        )
        // No top padding, so the button sits directly under the description's bottom padding.
        WarpButton(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2,
            ),
            text = stringResource(R.string.salary_part_time_empty_state_button_title),
            onClick = onClick,
            style = WarpButtonStyle.Primary,
        )
    }
}

@Composable
private fun getPartTimeTypeText(type: PartTimeType): Pair<String, String> {
    return when (type) {
        PartTimeType.ANNUAL_PAY ->
            Pair(
                stringResource(R.string.salary_part_time_annual),
                stringResource(R.string.salary_part_time_annual_desc),
            )

        PartTimeType.HOURLY_PAY ->
            Pair(
                stringResource(R.string.salary_part_time_hourly),
                stringResource(R.string.salary_part_time_hourly_desc),
            )
    }
}

/**
 * The no-op callbacks mean the preview opens with annual selected; in interactive mode, choosing
 * hourly and pressing Next still switches to the empty state, because that swap comes from local
 * state rather than from a callback.
 */
@Preview
@Composable
fun ResultSheetComposePreview() {
    NMPTheme {
        PartTimeTypeContent(
            onClickEmptyStateNext = {},
            onClickHourlyPay = {},
            onClickPartTimeNext = {},
        )
    }
}
