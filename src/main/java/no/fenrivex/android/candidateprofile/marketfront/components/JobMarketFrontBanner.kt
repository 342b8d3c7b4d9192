/*
 * Greets the user at the top of the job market front and, when there is no job profile, offers one
 * button per work situation. The title decides the greeting text, and hasJobProfile picks between
 * a support line and the work-situation question. A tap hands the chosen situation to
 * onWorkSituationClick, which does nothing by default.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.WorkSituation

/**
 * The job market front's greeting: by name when [title] holds one. Without a job profile it asks
 * for the user's work situation, which starts the onboarding.
 */
@Composable
fun JobMarketFrontBanner(
    title: String,
    hasJobProfile: Boolean,
    onWorkSituationClick: (WorkSituation) -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // A blank title, one of only spaces included, gives the default greeting; any other title
        // is put into the named greeting.
        WarpText(
            text = if (title.isBlank()) stringResource(R.string.job_market_banner_hi_default) else stringResource(R.string.job_market_banner_hi_name, title),
            style = WarpTextStyle.Title2,
        )
        if (hasJobProfile) {
            WarpText(text = stringResource(R.string.job_market_banner_profile_support_text))
        } else {
            WarpText(text = stringResource(R.string.banner_question_work_state), style = WarpTextStyle.Title4)
            WarpText(text = stringResource(R.string.banner_question_work_state_subtitle), color = WarpTheme.colors.text.subtle)
            Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
                // One small secondary button per WorkSituation entry, in the enum's declared
                // order, so a new entry gets its button here without other changes.
                WorkSituation.entries.forEach { situation ->
                    WarpButton(
                        text = stringResource(situation.label()),
                        onClick = { onWorkSituationClick(situation) },
                        style = WarpButtonStyle.Secondary,
                        small = true,
                    )
                }
            }
        }
    }
}

/**
 * Maps each situation to its label's string resource; the when is exhaustive with no else branch,
 * so a new WorkSituation entry will not compile until it is given a label here.
 */
private fun WorkSituation.label(): Int = when (this) {
    WorkSituation.EMPLOYED -> R.string.job_situation_employed
    WorkSituation.STUDENT -> R.string.job_situation_student
    WorkSituation.UNEMPLOYED -> R.string.job_situation_unemployed
}
