package com.oblera.nmp.job.search.smartsearch.viewmodel

/** What the smart search page does once: open an ad, hide the keyboard, scroll. */
sealed interface JobSmartSearchSideEffect {
    data class OpenAd(val id: Long) : JobSmartSearchSideEffect
    data object HideKeyboardOnSend : JobSmartSearchSideEffect
    data object ScrollToInputHistoryLastItem : JobSmartSearchSideEffect
    data object ScrollToTheBottom : JobSmartSearchSideEffect
}
