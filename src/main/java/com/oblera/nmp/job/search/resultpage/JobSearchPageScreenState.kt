package com.oblera.nmp.job.search.resultpage

import android.os.Parcelable
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView.SearchFeatureFeedbackState
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/** What the job result page keeps while its view comes and goes: the search, its last error, the hint and promo states and the list's scroll. */
class JobSearchPageScreenState(
    var searchKey: SearchKey,
    var params: Map<String, List<String>>,
    val isSideBar: Boolean = false,
    /** Whether the page marks where a saved search's ads seen last time begin. */
    val supportsUpToDate: Boolean = true,
) {
    var error: Throwable? = null
    var searchHintState: SearchHintState = SearchHintState.GONE
    var jobPromoState: SearchFeatureFeedbackState = SearchFeatureFeedbackState.DISMISSED
    var listState: Parcelable? = null
    var positionOfUpToDateCell: Int? = null
}
