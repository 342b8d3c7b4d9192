package no.fenrivex.bapcollections.model

/** The brand collections that a row of the explore hub holds; the hub loads none yet. */
class CollectionsData
