package no.fenrivex.android.candidateprofile.marketfront

/** The sheet the job market front shows over its list: none, or a recommended ad's AI summary. */
enum class JobMarketFrontBottomSheetType { NONE, AI_SUMMARY }
