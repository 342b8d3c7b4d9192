/*
 * Composable text slot that shows one presentation entry's display name with WarpText.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpText

internal class PresentationItemTitle(
    private val title: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WarpText(text = title)
    }
}
