package no.fenrivex.android.screen

/** The state of a screen that keeps none. */
object EmptyScreenState
