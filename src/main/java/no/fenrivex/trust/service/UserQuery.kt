package no.fenrivex.trust.service

/** Asks for one user's profile by the user's id. */
data class UserQuery(val userId: String)
