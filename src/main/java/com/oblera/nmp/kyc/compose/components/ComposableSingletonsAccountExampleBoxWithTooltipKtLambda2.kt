/*
 * Shows AccountExampleBoxWithTooltip as the only child of a Column aligned to the top and start,
 * or skips to the group end when the change bits and composer allow it.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsAccountExampleBoxWithTooltipKtLambda2 :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            (@Composable {
                // The two padding calls add up: 8.dp on the left and on the right, then 32.dp
                // above and 52.dp below, so the box has more room under it than over it.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .padding(top = 32.dp, bottom = 52.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // With one child, Arrangement.Top only pins it to the top edge inside the
                    // padding.
                    AccountExampleBoxWithTooltip()
                }
            } as Function2<Composer, Int, Unit>)(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
