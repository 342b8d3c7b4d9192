/*
 * Holds fixed settings for the bank account check flow: flags, its host and report endpoint, and
 * redirect and callback addresses.
 */
package com.oblera.nmp.kyc

import no.fenrivex.android.AppEnvironment

object TinkConfiguration {
    const val IS_NATIVE_NAVIGATION = true
    const val AUTO_REDIRECT_MOBILE = true
    const val BANK_VALIDATION_URL_HOST = "link.tink.com"
    const val BANK_VERIFY_URL = "https://link.tink.com/1.0/account-check/create-report?"
    /**
     * Built once, when the object is first used, from AppEnvironment.webServer at that moment.
     */
    private val BANK_REDIRECT_URL = "${AppEnvironment.webServer}kyc/confirm-personal-data"
    val REDIRECT_URI = BANK_REDIRECT_URL
    val APP_URI = "${AppEnvironment.webServer}kyc/mobile-callback"
}
