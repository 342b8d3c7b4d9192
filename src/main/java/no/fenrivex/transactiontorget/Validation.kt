package no.fenrivex.transactiontorget

/** A phone number field holds a number when its text reads as one. */
fun Long?.isValidNumber(): Boolean = this != null
