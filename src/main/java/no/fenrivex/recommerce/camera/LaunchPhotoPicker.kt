/*
 * A single event object with no data, signalling that the photo picker should open.
 */
package no.fenrivex.recommerce.camera

data object LaunchPhotoPicker : Event
