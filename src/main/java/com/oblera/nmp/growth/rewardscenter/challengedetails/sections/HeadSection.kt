/*
 * Draws the top of a challenge page from the response's head section. The title comes first, then
 * the optional text and time. Each of those is preceded by a small spacer only when present, so
 * absent parts leave no gap.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/** The challenge's title, its text (which may hold inline HTML) and the time it has left. */
@Composable
internal fun ChallengeDetailsHeadSection(modifier: Modifier, content: ChallengeDetailsResponse) {
    val head = content.sections.headSection
    Column(modifier) {
        // Marked as a heading so screen readers can jump straight to it.
        WarpText(text = head.title, style = WarpTextStyle.Title2, modifier = Modifier.semantics { heading() })
        head.text?.let {
            Spacer(Modifier.height(WarpTheme.dimensions.space1))
            TextWithHtmlTags(text = it)
        }
        head.time?.let {
            Spacer(Modifier.height(WarpTheme.dimensions.space1))
            // The caption style and subtle colour set the remaining time apart from the text
            // above.
            WarpText(text = it, style = WarpTextStyle.Caption, color = WarpTheme.colors.text.subtle)
        }
    }
}
