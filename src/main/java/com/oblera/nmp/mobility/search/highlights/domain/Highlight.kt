package com.oblera.nmp.mobility.search.highlights.domain

/** A line that a vehicle result highlights, such as an award or a piece of equipment. */
data class Highlight(val text: String, val category: HighlightCategory)

enum class HighlightCategory { ANNUAL_AWARD, AD_DATA, EQUIPMENT }
