package no.fenrivex.android

/** Thrown in debug builds to crash where a reported problem happened. */
class DebugException(cause: Throwable) : RuntimeException(cause)
