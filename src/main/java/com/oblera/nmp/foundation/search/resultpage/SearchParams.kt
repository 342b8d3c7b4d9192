package com.oblera.nmp.foundation.search.resultpage

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A search's filter parameters, each name with its values, as a navigation argument. */
@Parcelize
data class SearchParams(val paramMap: Map<String, List<String>>) : Parcelable {
    val value: Map<String, List<String>> get() = paramMap
}
