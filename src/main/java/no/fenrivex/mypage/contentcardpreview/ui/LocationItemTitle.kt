/*
 * Composable text slot that shows one location entry's display name with WarpText.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpText

internal class LocationItemTitle(
    private val title: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WarpText(text = title)
    }
}
