package com.talvimex.job.apply.ui

import androidx.compose.runtime.Immutable

/**
 * Maps an item index to the content type of the item at that index.
 */
@Immutable
internal class ItemContentTypeFunction(
  private val contentType: (Any) -> Any?,
  private val items: List<Any>,
) : (Int) -> Any? {
  /**
   * Throws when index is outside items; a null content type passes through.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
