package com.oblera.nmp.savedsearches

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted saved search to its description, or an empty string when there is none
class TitleMapCollector<T>(private val collector: FlowCollector<String?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null maps to "". The unchecked cast throws for any non-null value that is not
        // SavedSearch.Existing.
        collector.emit((value as SavedSearch.Existing?)?.description ?: "")
    }
}
