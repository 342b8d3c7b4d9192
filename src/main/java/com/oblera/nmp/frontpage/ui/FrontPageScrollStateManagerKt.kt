package com.oblera.nmp.frontpage.ui

// Number of remaining items, measured in items rather than pixels, under which
// the end of the content is considered reached.
internal const val LOAD_MORE_THRESHOLD = 10
