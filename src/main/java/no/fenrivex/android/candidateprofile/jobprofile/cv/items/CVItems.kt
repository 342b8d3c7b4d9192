package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpBoxStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R

/** How the CV auto-fill card asks: strongly while key sections are empty, subtly otherwise, or thanks after a fill. */
enum class CVAutoFillCardState { StrongCta, SubtleCta, Success }

/** Offers to fill the CV from an uploaded file. */
@Composable
fun CVAutoFillCard(onUploadCVForParsing: () -> Unit, cardState: CVAutoFillCardState) {
    WarpBox(
        modifier = Modifier.fillMaxWidth(),
        style = if (cardState == CVAutoFillCardState.StrongCta) WarpBoxStyle.Info else WarpBoxStyle.Neutral,
    ) {
        if (cardState == CVAutoFillCardState.Success) {
            WarpText(text = stringResource(R.string.cv_parsing_success_description), style = WarpTextStyle.BodyStrong)
        } else {
            WarpText(text = stringResource(R.string.cv_parsing_auto_fill_title), style = WarpTextStyle.BodyStrong)
            WarpText(text = stringResource(R.string.cv_parsing_auto_fill_description), color = WarpTheme.colors.text.subtle)
            WarpButton(
                text = stringResource(R.string.cv_parsing_upload_button),
                onClick = onUploadCVForParsing,
                style = if (cardState == CVAutoFillCardState.StrongCta) WarpButtonStyle.Primary else WarpButtonStyle.Secondary,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            )
        }
    }
}

/** A section with nothing in it yet: its picture, what it holds and a button that adds. */
@Composable
fun EmptyStateCard(
    @DrawableRes imageResId: Int,
    @StringRes titleResId: Int,
    @StringRes descriptionResId: Int,
    @StringRes buttonTextResId: Int,
    onClick: () -> Unit,
    onButtonClick: () -> Unit,
) {
    WarpBox(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2), verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(imageResId), contentDescription = null, modifier = Modifier.size(48.dp))
            Column {
                WarpText(text = stringResource(titleResId), style = WarpTextStyle.BodyStrong)
                WarpText(text = stringResource(descriptionResId), color = WarpTheme.colors.text.subtle)
            }
        }
        WarpButton(
            text = stringResource(buttonTextResId),
            onClick = onButtonClick,
            style = WarpButtonStyle.Secondary,
            small = true,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
        )
    }
}

/** One entry of a section (an employment, an education, ...): its lines, and a tap edits it. */
@Composable
fun CVEntryItem(title: String, lines: List<String>, onEditClick: () -> Unit) {
    WarpBox(modifier = Modifier.fillMaxWidth().padding(bottom = WarpTheme.dimensions.space1), onClick = onEditClick) {
        WarpText(text = title, style = WarpTextStyle.BodyStrong)
        lines.filter { it.isNotBlank() }.forEach { WarpText(text = it, color = WarpTheme.colors.text.subtle) }
    }
}

/** A new education before the user has filled anything in. */
val EMPTY_EDUCATION = no.fenrivex.android.candidateprofile.data.Education()

/** A new employment before the user has filled anything in. */
val EMPTY_EMPLOYMENT = no.fenrivex.android.candidateprofile.data.LastEmployment()
