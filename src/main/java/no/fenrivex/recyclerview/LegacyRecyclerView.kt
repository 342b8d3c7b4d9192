package no.fenrivex.recyclerview

/** The recycler view module's view, which the tree holds as finnrecyclerview's FinnRecyclerView. */
typealias LegacyRecyclerView = no.fenrivex.finnrecyclerview.FinnRecyclerView
