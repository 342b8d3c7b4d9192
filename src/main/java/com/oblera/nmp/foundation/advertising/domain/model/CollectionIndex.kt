/*
 * Marks a list position as either a data item or an ad. Each carries a display key that the
 * companion functions build from its index, unless the caller passes its own key.
 */
package com.oblera.nmp.foundation.advertising.domain.model

sealed class CollectionIndex(
    val index: Int,
    val displayKey: Any
) {

    class Data(
        index: Int,
        displayKey: String = dataDisplayKey(index)
    ) : CollectionIndex(index, displayKey)

    class Advertising(
        index: Int,
        displayKey: String = advertisingDisplayKey(index)
    ) : CollectionIndex(index, displayKey)

    companion object {
        /**
         * The prefixes differ, so data index 3 and ad index 3 get different keys:
         * "advertising_data_item_3" and "advertising_ad_item_3".
         */
        fun dataDisplayKey(index: Int): String = "advertising_data_item_$index"
        fun advertisingDisplayKey(index: Int): String = "advertising_ad_item_$index"
    }
}
