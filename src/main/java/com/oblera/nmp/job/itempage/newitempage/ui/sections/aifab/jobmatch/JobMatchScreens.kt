/*
 * Composable bodies of the job match bottom sheet for the Loading, InsufficientInfo, Success and
 * Error states of JobMatchUiState. Each is wrapped in SheetColumn, which centres its children with
 * a common padding and gap. Every screen except ErrorScreen starts with BottomSheetHeader. The
 * only state held here is LoadingScreen's text index, and all actions leave through callbacks.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay

/**
 * SheetColumn is a full-width column that centres its children horizontally. It uses space2 both
 * as padding and as the gap between children.
 */
@Composable
private fun SheetColumn(content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}

/** While the match is computed: a spinner and texts that change every LOADING_TEXT_DELAY, each with a tick. */
@Composable
fun LoadingScreen(onHapticFeedback: () -> Unit) {
    // The texts are read with stringResource on each composition, so they follow the current
    // locale.
    val texts = listOf(
        stringResource(R.string.job_match_loading_analyzing),
        stringResource(R.string.job_match_loading_checking),
        stringResource(R.string.job_match_loading_calculating),
        stringResource(R.string.job_match_loading_wait),
    )
    // The index is remembered but not saved, so it starts again at 0 whenever the screen re-enters
    // composition.
    var index by remember { mutableIntStateOf(0) }
    // LaunchedEffect(Unit) starts once per entry into composition and is cancelled when the screen
    // leaves it. For example, the loop stops when the state moves on to Success.
    LaunchedEffect(Unit) {
        // The loop stops at the last text. With four texts, the index goes 0, 1, 2, 3 after three
        // delays and three haptic calls, and then the last text stays.
        while (index < texts.lastIndex) {
            delay(LOADING_TEXT_DELAY)
            index++
            onHapticFeedback()
        }
    }
    SheetColumn {
        BottomSheetHeader(showDivider = false)
        CircularProgressIndicator(color = WarpTheme.colors.background.primary)
        // AnimatedContent animates the change from one text to the next whenever index changes the
        // target text.
        AnimatedContent(targetState = texts[index], label = "job_match_loading_text", content = loadingTextContent)
    }
}

/** The profile holds too little to match: what is missing, and the way to the CV. */
@Composable
fun InsufficientInfo(onUpdateCVClick: () -> Unit) {
    SheetColumn {
        BottomSheetHeader(showDivider = true)
        Text(stringResource(R.string.job_match_insufficient_info_title), style = WarpTheme.typography.title4, color = WarpTheme.colors.text.default)
        Text(stringResource(R.string.job_match_insufficient_info_message), style = WarpTheme.typography.body, color = WarpTheme.colors.text.default)
        WarpButton(text = stringResource(R.string.job_match_update_cv), onClick = onUpdateCVClick, fullWidth = true)
    }
}

/** The match: the score card, what fits, the tips, and the buttons to apply or to update the CV. */
@Composable
fun SuccessScreen(adId: Long, state: JobMatchUiState.Success, onUpdateCVClick: () -> Unit, onApplyClick: () -> Unit) {
    SheetColumn {
        BottomSheetHeader(showDivider = true)
        // The score's colour and header come from getScoreConfig for the band the score falls in.
        ScoreCard(score = state.score, scoreConfig = getScoreConfig(state.score))
        // The positives and tips sections are each drawn only when their list is non-empty.
        if (state.positives.isNotEmpty()) {
            BulletSection(stringResource(R.string.job_match_section_good_match), state.positives, WarpTheme.colors.background.positive)
        }
        if (state.tips.isNotEmpty()) {
            TipsSection(stringResource(R.string.job_match_section_say_in_app), state.tips)
        }
        // The full-width apply button comes first, above the secondary button that updates the
        // profile.
        WarpButton(text = stringResource(R.string.job_item_apply_here), onClick = onApplyClick, fullWidth = true)
        WarpButton(text = stringResource(R.string.job_match_update_profile), onClick = onUpdateCVClick, style = WarpButtonStyle.Secondary, fullWidth = true)
    }
}

/** The match failed: the message and the button that closes the sheet. */
@Composable
fun ErrorScreen(error: String, onDismissClick: () -> Unit) {
    SheetColumn {
        Text(stringResource(R.string.job_match_error_title), style = WarpTheme.typography.title4, color = WarpTheme.colors.text.default)
        // The error message is shown as given, under a fixed title.
        Text(error, style = WarpTheme.typography.body, color = WarpTheme.colors.text.subtle)
        WarpButton(text = stringResource(R.string.job_match_error_close), onClick = onDismissClick, style = WarpButtonStyle.Secondary, fullWidth = true)
    }
}
