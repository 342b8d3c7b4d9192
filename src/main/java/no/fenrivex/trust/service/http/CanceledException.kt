package no.fenrivex.trust.service.http

import java.io.IOException

/** A request that was cancelled before its answer came. */
class CanceledException : IOException("Canceled")
