/*
 * Draws a challenge's terms as a titled column of lines, each prefixed with a bullet character,
 * with vertical padding around the block.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.data.ChallengeInfoSection
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The challenge's terms, one bulleted line each; greyed once the challenge has run out. */
@Composable
internal fun ChallengeDetailsInfoSection(modifier: Modifier, info: ChallengeInfoSection?, expired: Boolean) {
    // With no section there is no drawing and no padding either.
    if (info == null) return
    // One colour serves the title and every line, so an expired challenge dims the whole block.
    val color = if (expired) WarpTheme.colors.text.subtle else WarpTheme.colors.text.default
    Column(modifier.padding(vertical = WarpTheme.dimensions.space3)) {
        WarpText(text = info.title, style = WarpTextStyle.Title4, color = color)
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        // An empty items list leaves only the title and its spacer.
        info.items.forEach { WarpText(text = "• $it", color = color) }
    }
}
