/*
 * Finds a native item's 1-based position among native items, capped at 4, and builds a keyword map
 * with two fixed section entries plus one entry per category.
 */
package no.fenrivex.android.recommendations

import no.fenrivex.androidutils.ui.invokeForNonEmpty
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeContent
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem

internal fun getBoardPosition(
    items: List<DiscoveryItem>,
    item: DiscoveryItem
): Int {
    val nativeDiscoveryItems = items
        .filterIsInstance<DiscoveryNativeItem>()
    // Only native items are counted. The sixth native item gives 6, capped to 4, and an item not
    // in the list gives -1 + 1 = 0.
    return (nativeDiscoveryItems.indexOf(item) + 1).coerceAtMost(4)
}

@Suppress("MaxLineLength")
internal fun DiscoveryNativeContent.bapCategoryKeywords(): Map<String, String> =
    mutableMapOf<String, String>(
        "no-sno-finn-section" to "bap",
        "no-sno-finn-subsection" to "bap_forsale"
    ).apply {
        fun addCategoryKeyword(prefix: String, value: String?) {
            invokeForNonEmpty(value) {
                // The key embeds the prefix, so "main" gives "no-sno-finn-bap_main_category".
                this["no-sno-finn-bap_${prefix}_category"] = it
            }
        }
        addCategoryKeyword("main", mainCategory)
        addCategoryKeyword("sub", subCategory)
        addCategoryKeyword("product", prodCategory)
    }
