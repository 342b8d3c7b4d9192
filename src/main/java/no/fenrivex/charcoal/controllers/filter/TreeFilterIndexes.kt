package no.fenrivex.charcoal.controllers.filter

/** Where a tree filter's picked values stand in its levels; only FilterPresenter's signatures name it. */
class TreeFilterIndexes
