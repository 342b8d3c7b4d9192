/*
 * Renders one lazy list row by picking the item at the given index from items. The row is marked
 * selected when its id matches the item held in the shared MutableState. Clicking a row writes
 * that item into the same state, so rows that read it recompose with the new selection.
 */
package com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.oblera.nmp.growth.data.Item
import com.oblera.nmp.warp.theme.WarpTheme

import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class ItemsContent(private val items: List<Item>, private val selectedItem: MutableState<Item?>) :
    Lambda<Unit>(4),
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // The index comes from the lazy list, and an index outside items throws.
        val item = items[index]
        // Keyed on selectedItem, so the click handler survives recomposition and is rebuilt only
        // when a different state object is passed in.
        val onClick = remember(selectedItem) { { clicked: Item -> selectedItem.value = clicked } }
        // Selection compares ids, so a different object with an equal id still counts as selected.
        Item(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            item = item,
            selected = selectedItem.value?.id == item.id,
            onClick,
        )
    }
}
