package com.oblera.nmp.job.itempage

/**
 * Argument key for the item page. Whoever writes and reads the arguments must share this exact
 * string.
 */
const val OBJECTPAGE_ARGS = "OBJECTPAGE_ARGS"
