package com.oblera.nmp.mobility.search.highlights.domain

/** A line that a vehicle result highlights, such as an award or a piece of equipment. */
data class Highlight(val text: String, val category: HighlightCategory, val description: Description? = null)

/** What a highlight's info tells when it is opened: a title and its text. */
data class Description(val title: String, val description: String)

enum class HighlightCategory { ANNUAL_AWARD, AD_DATA, EQUIPMENT, UNKNOWN }
