package com.oblera.nmp.foundation.search.map

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.search.ui.cell.Cell

/** A vertical's card for a result shown under the search map (MapResultPager's pages). */
interface MapResultItemContentProvider {
    @Composable
    fun GetMapLayout(data: Cell, onClick: () -> Unit)
}
