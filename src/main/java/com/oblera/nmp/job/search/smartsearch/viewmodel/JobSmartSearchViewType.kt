package com.oblera.nmp.job.search.smartsearch.viewmodel

/** What a conversation entry shows: an answer with job ads, or an error. */
enum class JobSmartSearchViewType { SEARCH_ITEM, ERROR }
