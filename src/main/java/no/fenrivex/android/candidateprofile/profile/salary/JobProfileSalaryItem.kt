/*
 * Draws a rounded card that lists salary entries from a list of LastEmployment, or an empty-state
 * prompt when that list is null or empty. A header row with a title and an add button is always
 * shown. The same onClickAddSalary callback goes to the empty state, so both add buttons do the
 * same thing. Each entry has two tap targets: a horizontal-menu icon hands the entry to
 * onClickEditSalary, and the salary block hands it to onClickViewSalaryComparison. Nothing is
 * remembered between recompositions; everything is drawn from the arguments.
 */
package no.fenrivex.android.candidateprofile.profile.salary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

@Composable
fun JobProfileSalaryItem(
    list: List<LastEmployment>?,
    onClickAddSalary: () -> Unit,
    onClickViewSalaryComparison: (LastEmployment) -> Unit,
    onClickEditSalary: (LastEmployment) -> Unit,
) {
    // Clip comes before background so the fill takes the rounded corners. The padding has no top
    // value, so the header row sits against the card's top edge.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
        .background(FinnTheme.warpColors.background.default)
        .wrapContentSize(Alignment.CenterStart)
        .padding(
            start = FinnTheme.dimensions.paddingSmall,
            end = FinnTheme.dimensions.paddingSmall,
            bottom = FinnTheme.dimensions.paddingSmall
        )) {


        //Flex row with title and add button.
        Row(modifier = Modifier.padding(
            start = FinnTheme.dimensions.paddingSmall
        ), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all width the button does not use, which pushes the
            // button to the right end of the row.
            Text(
                text = stringResource(id = R.string.salary_item_title_text),
                style = FinnTheme.typography.bodyStrong,
                modifier = Modifier.weight(1f),
            )
            // align(Alignment.Top) overrides the row's vertical centring for this button only.
            FinnBorderlessButton(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Top),
                style = ButtonStyle.Secondary(ButtonSize.Small),
                text = stringResource(id = R.string.add_salary_text_button),
                icon = IconConfig(R.drawable.ic_plus),
                onClick = onClickAddSalary,
            )
        }

        // A null list and an empty list both take the else branch and show the empty state. The
        // list is used below without a null assertion, so the helper must let the compiler treat
        // it as non-null inside this branch.
        if (list.isNotNullOrEmpty()) {
            list.forEachIndexed { index, it ->
                Column(modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingSmall,
                    )
                    .fillMaxWidth()) {

                    Row(verticalAlignment = Alignment.CenterVertically) {

                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = stringResource(id = R.string.salary_category_text),
                                style = FinnTheme.typography.bodyStrong,
                                modifier = Modifier.padding(
                                    top = FinnTheme.dimensions.paddingSmall,
                                    bottom = FinnTheme.dimensions.paddingSmall)
                            )
                            // A null structuredTitle is drawn as empty text rather than left out,
                            // so the category label above it still appears.
                            Text(it.structuredTitle ?: "", style = FinnTheme.typography.body,
                                modifier = Modifier
                                    .padding(
                                        bottom = FinnTheme.dimensions.paddingSmall)
                            )

                        }

                        // The second positional argument is the contentDescription, passed as
                        // null. clickable comes after padding, so only the icon itself reacts to
                        // taps, not the medium padding around it.
                        Image(painter = painterResource(id = R.drawable.ic_menu_horizontal)
                            ,null

                            , modifier = Modifier
                                .padding(FinnTheme.dimensions.paddingMedium)
                                .align(
                                    Alignment.CenterVertically
                                )
                                .clickable {
                                    // The whole LastEmployment entry is passed back, not an index
                                    // or id.
                                    onClickEditSalary(it)
                                }
                        )
                    }


                    // clickable is applied before fillMaxWidth, so the full row width is tappable,
                    // covering the total and the linked-profile text too.
                    Column(modifier = Modifier
                        .clickable {
                            onClickViewSalaryComparison(it)
                        }
                        .fillMaxWidth()) {
                        Text(
                            text = stringResource(id = R.string.total_salary_text),
                            style = FinnTheme.typography.bodyStrong,
                            modifier =
                            Modifier.padding(
                                top = FinnTheme.dimensions.paddingSmall,
                                bottom = FinnTheme.dimensions.paddingSmall)
                        )
                        // A null salary, amount or total all fall back to 0. For example, salary =
                        // null calls formatBrandCurrency(0) and shows a zero amount rather than a
                        // blank line.
                        Text(formatBrandCurrency(it.salary?.amount?.total ?: 0), style = FinnTheme.typography.body,
                            modifier = Modifier
                                .padding(
                                bottom = FinnTheme.dimensions.paddingSmall)
                        )
                        // The entry's title is inserted as the string's format argument; a null
                        // title becomes an empty string.
                        Text(
                            text = stringResource(id = R.string.salary_linked_to_jobprofile_text, it.title ?: ""),
                            style = FinnTheme.typography.body,
                            modifier =
                            Modifier.padding(
                                top = FinnTheme.dimensions.paddingSmall,
                                bottom = FinnTheme.dimensions.paddingSmall)
                        )
                    }
                }
                // Dividers go only between entries. With three entries lastIndex is 2, so dividers
                // follow indexes 0 and 1 and none follows the last one.
                if (index < list.lastIndex) {
                    Divider(
                        modifier = Modifier.padding(
                            top = FinnTheme.dimensions.paddingSmall,
                            bottom = FinnTheme.dimensions.paddingSmall), color = FinnTheme.warpColors.border.default,
                        thickness = 0.5.dp)
                }
            }
        } else {
            // The empty state gets the same add callback as the header button.
            JobProfileSalaryEmptyState(onClickAddSalary)
        }
    }
}

@Composable
fun JobProfileSalaryEmptyState(
    onClickAddSalary: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Each child is centred one by one with align, because the column itself keeps its default
        // start alignment.
        Image(
            painter = painterResource(id = R.drawable.salary),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingSmall,
                )
                .align(Alignment.CenterHorizontally)
        )
        Text(
            text = stringResource(id = R.string.salary_landing_toolbar_title),
            style = FinnTheme.typography.bodyStrong,
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingSmall,
                )
                .align(Alignment.CenterHorizontally)
        )
        // This text has no align modifier, so centring comes only from textAlign within the text's
        // own measured width.
        Text(
            text = stringResource(id = R.string.salary_empty_state_desc_text),
            style = FinnTheme.typography.body,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingSmall,
                )
        )

        // This uses the same text, icon and small secondary style as the header's borderless add
        // button, but as a regular FinnButton.
        FinnButton(
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    top = FinnTheme.dimensions.paddingSmall,
                )
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = R.string.add_salary_text_button),
            icon = IconConfig(R.drawable.ic_plus),
            onClick = onClickAddSalary,
            style = ButtonStyle.Secondary(ButtonSize.Small)
        )
    }
}


@Preview
@Composable
fun JobProfileSalaryItemPreview() {
    FinnTheme {

    }
}
