package no.fenrivex.ui.components.compose

/** One row of a MetadataTable: a label and its value. */
data class MetadataItemModel(val label: String, val value: String)
