package no.fenrivex.nmpmessaging.data

import no.fenrivex.nmpmessaging.data.services.UserStatus

/**
 * If the partner is present or not.
 *
 * @return true if yes, otherwise false
 */
fun Partner.isPresent(): Boolean = this.userStatus == UserStatus.PRESENT

@get:JvmName("isPresentNow")
val Partner.isPresent: Boolean get() = isPresent()
