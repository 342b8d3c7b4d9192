/*
 * Renders a TjmList as a plain, non-lazy column of text, so the whole list is composed at once
 * inside whatever scrolls it.
 */
package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** A sales option's list, one bulleted line per item. */
@Composable
internal fun SalesOptionList(list: TjmItemModel.TjmList) {
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
        // Each item goes through string interpolation, so it shows as its toString after a bullet
        // and a space.
        list.items.forEach { item -> WarpText(text = "\u2022 $item", style = WarpTextStyle.Body) }
    }
}
