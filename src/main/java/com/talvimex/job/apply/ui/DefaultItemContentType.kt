/*
 * Gives every item the same null content type, whatever its value.
 */
package com.talvimex.job.apply.ui

internal object DefaultItemContentType : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? = null
}
