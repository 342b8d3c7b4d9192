package no.fenrivex.android

/** Tells whether the app runs under a test build, where outside services are neither set up nor called. */
fun interface IsTest {
    operator fun invoke(): Boolean
}
