package no.fenrivex.nam2data

import java.io.Serializable

/** One viewing of a real-estate ad as the ad view gives it: its day, its time span and a note. */
data class Viewing(
    val date: String? = null,
    val from: String? = null,
    val to: String? = null,
    val note: String? = null,
) : Serializable
