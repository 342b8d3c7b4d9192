package no.fenrivex.android.track.domain

/** The view tracking an object page keeps for its ad (the real-estate pages' AdUI holds it; no built caller reads a member of it). */
class ObjectPageViewTracking
