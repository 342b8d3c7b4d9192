package no.fenrivex.fashion.navigation.base

/** The collection the fashion hub opens on and its category level (the fragment's navigation arguments). */
data class FashionArgs(val collectionId: String, val currentLevel: Int = 0)
