/*
 * Decides whether a SearchKey may be used for a brand, optionally narrowed by a namespace, by
 * picking a precomputed list of allowed keys and testing membership. The lists come once from
 * SearchKey.entries with deprecated keys dropped, then are narrowed by index and by per-brand
 * exclusion sets. The single-argument entry points take the brand from BrandManager and the
 * namespace from the key itself. validate turns a negative answer into an
 * IllegalSearchKeyException.
 */
package no.ralrizo.search

import no.ralrizo.search.SearchKey.SEARCH_ID_BAP_ALL
import no.ralrizo.search.SearchKey.SEARCH_ID_BAP_COMMON
import no.ralrizo.search.SearchKey.SEARCH_ID_BOAT_DOCK
import no.ralrizo.search.SearchKey.SEARCH_ID_CAR_A_TRACTOR
import no.ralrizo.search.SearchKey.SEARCH_ID_MC_SNOWMOBILE
import no.ralrizo.search.SearchKey.SEARCH_ID_ODIN

object SearchKeyValidator {

    /**
     * This is read once when the object is initialized, and every check without an explicit brand
     * uses that captured value.
     */
    private val BRAND: Brand = BrandManager.brand

    private val activeSearchKeys = SearchKey.entries
        .filter { !it.isDeprecated }

    private val invalidDBASearchKeys = setOf(
        SEARCH_ID_BOAT_DOCK,
        SEARCH_ID_MC_SNOWMOBILE,
        SEARCH_ID_CAR_A_TRACTOR
    )

    private val invalidFinnSearchKeys = setOf(
        SEARCH_ID_CAR_A_TRACTOR
    )

    /**
     * This set skips the deprecation filter, so both keys stay allowed wherever it is used.
     */
    private val recommerceSearchKeys = setOf(SEARCH_ID_BAP_ALL, SEARCH_ID_BAP_COMMON)

    /**
     * This keeps the active Index.MOTOR keys minus the three in invalidDBASearchKeys. The Blocket
     * list below applies the same index filter without any exclusions.
     */
    private val dbaMobilitySearchKeys = activeSearchKeys
        .filter { it.index == Index.MOTOR }
        .filter { !invalidDBASearchKeys.contains(it) }
    private val blocketMobilitySearchKeys = activeSearchKeys
        .filter { it.index == Index.MOTOR }

    private val dbaSearchKeys = dbaMobilitySearchKeys + recommerceSearchKeys
    private val blocketSearchKeys = blocketMobilitySearchKeys + recommerceSearchKeys

    private val finnSearchKeys = activeSearchKeys
        .filterNot { invalidFinnSearchKeys.contains(it) }

    // Throws if the search key is not valid for the current brand and its namespace
    fun validate(searchKey: SearchKey) {
        if (!isValidSearchKey(searchKey)) {
            throw IllegalSearchKeyException(searchKey, BRAND, searchKey.namespace)
        }
    }

    fun isValidSearchKey(searchKey: SearchKey): Boolean {
        // The namespace is derived from the key's index and is null when no Namespace matches,
        // which sends DBA and BLOCKET to their combined lists.
        return isValidSearchKey(searchKey, BRAND, searchKey.namespace)
    }

    fun isValidSearchKey(
        searchKey: SearchKey,
        brand: Brand,
        namespace: Namespace? = null
    ): Boolean {
        return searchKeys(brand, namespace).contains(searchKey)
    }

    /**
     * The Namespace whose k8sName is the key's index namespace, or null for an index without one.
     */
    private val SearchKey.namespace: Namespace?
        get() = Namespace.entries.firstOrNull { it.k8sName == index.namespace() }

    // SEARCH_ID_ODIN is always added to the keys allowed for the brand and namespace
    private fun searchKeys(brand: Brand, namespace: Namespace?): List<SearchKey> {
        // Branch order matters. Brand.TORI matches before any namespace test, and the combined
        // DBA/BLOCKET lists are reached only for a namespace other than RECOMMERCE or MOBILITY,
        // including null. For example, Brand.DBA with Namespace.MOBILITY yields
        // dbaMobilitySearchKeys and rejects SEARCH_ID_BAP_ALL, while Brand.DBA with a null
        // namespace accepts it.
        val searchKeys: Collection<SearchKey> = if (brand == Brand.TORI) {
            recommerceSearchKeys
        } else if (listOf(
                Brand.DBA,
                Brand.BLOCKET
            ).contains(brand) && namespace == Namespace.RECOMMERCE
        ) {
            recommerceSearchKeys
        } else if (brand == Brand.DBA && namespace == Namespace.MOBILITY) {
            dbaMobilitySearchKeys
        } else if (brand == Brand.BLOCKET && namespace == Namespace.MOBILITY) {
            blocketMobilitySearchKeys
        } else if (brand == Brand.DBA) {
            dbaSearchKeys
        } else if (brand == Brand.BLOCKET) {
            blocketSearchKeys
        } else if (brand == Brand.FINN) {
            finnSearchKeys
        } else {
            // Any brand not named above gets every non-deprecated key.
            activeSearchKeys
        }
        return searchKeys + SEARCH_ID_ODIN
    }
}
