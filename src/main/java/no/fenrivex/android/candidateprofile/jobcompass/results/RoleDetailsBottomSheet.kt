/*
 * Lays out a suggested role's details in a sheet column and asks whether the role is relevant. The
 * answered flag is local state keyed on the role. After one tap, the question and its two buttons
 * give way to a thanks, and they come back when a different role is passed in.
 */
package no.fenrivex.android.candidateprofile.jobcompass.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSuggestedRole

/**
 * A suggested role in full: its title, salary, why it suits the user and its skills, and the
 * question whether it is relevant. [onLikedAction] gets the answer, after which a thanks is shown.
 */
@Composable
internal fun RoleDetailsBottomSheet(
    role: JobCompassSuggestedRole,
    emoji: String,
    onDismiss: () -> Unit,
    onLikedAction: (Boolean) -> Unit,
) {
    // Keyed on role so that a new role starts with the question unanswered; without the key, a
    // thanks given for one role would carry over to the next.
    var answered by remember(role) { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        WarpText(text = stringResource(R.string.job_compass_results_bottom_sheet_title), style = WarpTextStyle.Caption)
        // A missing title leaves only the emoji followed by a space.
        WarpText(text = "$emoji ${role.title.orEmpty()}", style = WarpTextStyle.Title3)
        SalaryRangeValueText(salaryRange = role.salaryRange)
        // Each optional part is left out when null, and the why section's heading goes with its
        // text.
        role.description?.let { WarpText(text = it) }
        role.whyThisRole?.let {
            WarpText(text = stringResource(R.string.job_compass_results_why_title), style = WarpTextStyle.Title5)
            WarpText(text = it)
        }
        // An empty skills list is treated like null, so the skills heading never appears without
        // skills under it.
        role.skills?.takeIf { it.isNotEmpty() }?.let { skills ->
            WarpText(text = stringResource(R.string.job_compass_results_skills_title), style = WarpTextStyle.Title5)
            // Skills are shown as one comma-separated line, e.g. [Kotlin, Compose] becomes
            // "Kotlin, Compose".
            WarpText(text = skills.joinToString(", "))
        }
        if (answered) {
            WarpText(text = stringResource(R.string.job_compass_results_relevance_thanks), style = WarpTextStyle.BodyStrong)
        } else {
            WarpText(text = stringResource(R.string.job_compass_results_relevance_question), style = WarpTextStyle.BodyStrong)
            Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
                // One loop builds both buttons: the positive label reports true and the negative
                // label reports false. Each click sets answered before calling onLikedAction, so
                // after the next recomposition the buttons are gone whichever answer was given.
                listOf(true to R.string.job_compass_results_relevance_positive, false to R.string.job_compass_results_relevance_negative)
                    .forEach { (liked, label) ->
                        WarpButton(
                            text = stringResource(label),
                            style = WarpButtonStyle.Secondary,
                            small = true,
                            onClick = {
                                answered = true
                                onLikedAction(liked)
                            },
                        )
                    }
            }
        }
        // OK only calls onDismiss; closing sends no relevance answer.
        WarpButton(text = stringResource(android.R.string.ok), onClick = onDismiss, fullWidth = true)
    }
}
