package com.oblera.nmp.foundation.search.legal

import androidx.annotation.StringRes

/** One part of a search page's legal text: a title and its body, as string resources. */
data class LegalSection(@StringRes val title: Int, @StringRes val body: Int)

/** The legal text of a vertical's search page, shown section by section. */
data class LegalText(val sections: List<LegalSection>)

/** Gives a vertical's legal text. */
interface LegalTextProvider {
    fun getLegalText(): LegalText
}
