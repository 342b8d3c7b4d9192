package com.oblera.nmp.job.search.smartsearch.ui

/** The sheet the smart search page shows, if any. */
enum class JobSmartSearchBottomSheetType { NONE, AI_SUMMARY, NO_JOB_PROFILE, FEEDBACK }
