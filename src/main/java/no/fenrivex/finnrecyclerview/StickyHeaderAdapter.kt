/*
 * Lets a caller tell headers apart, find each item's header and its layout, bind header views, or
 * turn headers off.
 */
package no.fenrivex.finnrecyclerview

import android.view.View

interface StickyHeaderAdapter {
    fun isHeader(itemPosition: Int): Boolean

    fun getHeaderPositionForItem(itemPosition: Int): Int

    fun getHeaderLayout(headerPosition: Int): Int

    fun bindHeaderData(header: View, headerPosition: Int)

    fun shouldShowSectionHeaders(): Boolean
}
