package com.oblera.nmp.foundation.search.menubar

/** The result page's menu bar entries, by the search parameter each one sets. */
object MenubarFactory {
    enum class TYPE(val type: String) {
        SORT("sort"),
    }
}
