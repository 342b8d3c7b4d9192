package no.fenrivex.recommerce.camera

/** A one-time event of the AI camera screen, such as opening the photo picker. */
interface Event
