/*
 * Renders the body of a salary actions bottom sheet: a centred title, then three borderless
 * buttons to edit, compare and delete. The composable keeps no state. Each button calls the
 * matching callback the caller passes in, so the caller decides what each action does. A preview
 * wraps it in the theme with no-op callbacks.
 */
package no.fenrivex.android.candidateprofile.profile.salary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig

import theme.FinnTheme

/**
 * The callbacks go straight to the button click handlers. The parameter order (edit, delete,
 * compare) differs from the on-screen order (edit, compare, delete), so match them by name.
 */
@Composable
fun SalaryEditBottomSheetContent(
    onClickEdit: () -> Unit,
    onClickDelete: () -> Unit,
    onClickCompare: () -> Unit,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The title fills the full width so that centre alignment places it in the middle of the
        // sheet, while the buttons below stay aligned to the start.
        Text(
            text = stringResource(R.string.salary_card_title),
            modifier = Modifier
                .fillMaxWidth(),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.title3Strong
        )
        FinnBorderlessButton(
            modifier = Modifier.align(Alignment.Start),
            onClick = onClickEdit,
            style = ButtonStyle.Primary(),
            enabled = true,
            icon = IconConfig(no.fenrivex.styles.R.drawable.ic_pencil_secondary_24dp),
            text = stringResource(id = R.string.edit_salary_button_text)
        )

        FinnBorderlessButton(
            modifier = Modifier.align(Alignment.Start),
            onClick = onClickCompare,
            style = ButtonStyle.Primary(),
            enabled = true,
            icon = IconConfig(R.drawable.salary_icon_24dp),
            text = stringResource(id = R.string.salary_result_toolbar_title)
        )

        // The destructive style sets deletion apart from the two primary actions above it.
        FinnBorderlessButton(
            modifier = Modifier.align(Alignment.Start),
            onClick = onClickDelete,
            style = ButtonStyle.Destructive(),
            enabled = true,
            icon = IconConfig(no.fenrivex.ui.components.R.drawable.ic_delete_sweep_white_24dp),
            text = stringResource(id = R.string.delete_salary_button_text)
        )

    }
}

@Composable
@Preview
fun JobSummaryViewPreview() {
    // The theme is needed because the content reads its dimensions, colours and typography from
    // it.
    FinnTheme {
        SalaryEditBottomSheetContent({}, {}, {})
    }
}
