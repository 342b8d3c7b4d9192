package com.oblera.nmp.job.search.smartsearch.ui

/** Where the feedback on one answer stands: not given, being sent, given, or the thumbs down's steps. */
enum class FeedbackState {
    Default, None, LoadingSuccess, LoadingLike, LoadingDislike, LoadingDislikeFreeText, LoadingRetry,
    Success, Error, NegativePills, NegativeBottomSheet,
}
