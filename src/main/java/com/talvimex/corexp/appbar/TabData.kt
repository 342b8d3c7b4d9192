package com.talvimex.corexp.appbar

/** One tab of the app bar: its shown title and the id the screen knows it by. */
data class TabData(
    val title: String,
    val id: String,
)
