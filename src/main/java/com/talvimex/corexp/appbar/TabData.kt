package com.talvimex.corexp.appbar

/** One tab of the app bar's tab row: its [title] and the [id] that the caller selects by. */
data class TabData(val title: String, val id: String)
