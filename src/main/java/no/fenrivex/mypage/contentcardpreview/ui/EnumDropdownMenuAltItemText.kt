/*
 * Renders one menu entry's title as WarpText, using the title fixed at construction.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.components.WarpText

class EnumDropdownMenuAltItemText(
    private val title: String,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        WarpText(text = title)
    }
}
