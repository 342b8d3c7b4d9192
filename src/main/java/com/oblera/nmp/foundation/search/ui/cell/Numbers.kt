package com.oblera.nmp.foundation.search.ui.cell

/** The number, or null for a missing or zero one, which a result cell leaves out of its facts. */
fun Int?.nullIfZero(): Int? = this?.takeIf { it != 0 }
