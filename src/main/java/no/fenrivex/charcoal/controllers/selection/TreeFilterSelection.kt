package no.fenrivex.charcoal.controllers.selection

/** A value picked at some level of a tree filter (a category and its subcategories); its top level is the tree's. */
class TreeFilterSelection(selectionData: SelectionData, title: String) : ListFilterSelection(selectionData, title)
