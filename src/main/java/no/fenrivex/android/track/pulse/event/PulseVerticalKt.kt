/*
 * Turns a null PulseVertical into one with an empty vertical and no subvertical.
 */
@file:JvmName("PulseVerticalKt")

package no.fenrivex.android.track.pulse.event

fun PulseVertical?.orEmpty(): PulseVertical {
    return this ?: PulseVertical("")
}
