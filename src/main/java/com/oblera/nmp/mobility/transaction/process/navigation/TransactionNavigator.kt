package com.oblera.nmp.mobility.transaction.process.navigation

import android.net.Uri

/** Moves between the steps of a vehicle transaction process. */
interface TransactionNavigator {
    fun navigateBack()

    fun toKycSummary(adId: Long, bankName: String?, accountNumber: String?, previousAccountNumber: String?)

    /** Opens the step of the process at [uri]. */
    fun toUri(uri: Uri)
}

/** A navigator that goes nowhere: the steps' previews use it. */
class NoTransactionNavigatorImpl : TransactionNavigator {
    override fun navigateBack() = Unit

    override fun toKycSummary(adId: Long, bankName: String?, accountNumber: String?, previousAccountNumber: String?) = Unit

    override fun toUri(uri: Uri) = Unit
}
