package com.talvimex.job.apply.ui

import androidx.compose.runtime.Immutable

/**
 * Maps an item index to the key of the item at that index.
 */
@Immutable
internal class ItemKeyFunction(private val key: (Any) -> Any, private val items: List<Any>) :
  (Int) -> Any {
  /**
   * Throws when index is outside items; key must accept every item.
   */
  override fun invoke(index: Int): Any = key(items[index])
}
