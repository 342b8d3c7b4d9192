/*
 * Wraps a single menu item title string in a composable that draws it as WarpText.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.components.WarpText

internal class EnumDropdownMenuItemTitle(private val title: String) {
    @Composable
    fun Content() {
        WarpText(title)
    }
}
