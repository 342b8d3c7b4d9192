/*
 * Jumps the list, without animation, to the selected item, but only when the local selected index
 * still matches the success state's.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

/**
 * 選択中のインデックスが状態の選択インデックスと一致する場合、そのアイテムへスクロールする。
 */
private suspend fun scrollToSelectedItem(
    state: ProductPackagesViewState.Success,
    listState: LazyListState,
    selectedIndex: MutableIntState,
) {
    if (selectedIndex.intValue == state.selectedIndex) {
        listState.scrollToItem(selectedIndex.intValue)
    }
}
