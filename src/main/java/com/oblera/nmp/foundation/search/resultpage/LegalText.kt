package com.oblera.nmp.foundation.search.resultpage

/** The tap on a result page's legal header. */
interface LegalText {
    fun onLegalTextClicked()
}
