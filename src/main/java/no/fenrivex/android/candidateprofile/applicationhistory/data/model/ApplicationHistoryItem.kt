package no.fenrivex.android.candidateprofile.applicationhistory.data.model

/** One application the user sent: the history entry's id, the job ad and when it was sent. */
data class ApplicationHistoryItem(
    val id: String = "",
    val adId: String = "",
    val position: String = "",
    val companyName: String = "",
    val displayDate: String = "",
    val isRemoved: Boolean = false,
)

/** The answer of the application history service. */
data class ApplicationHistoryResponse(
    val applications: List<ApplicationHistoryItem> = emptyList(),
)
