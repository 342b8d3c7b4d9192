package no.fenrivex.trust.service

/** A source of the trust data that the repositories read through (an API, a cache). */
interface DataSource
