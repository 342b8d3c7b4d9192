package com.oblera.nmp.mobility.transaction.process.navigation

import android.net.Uri
import androidx.navigation.NavController
import com.oblera.nmp.mobility.transaction.process.TransactionNativeFeature

/**
 * Moves between the process's steps in its NavHost: a hub link whose path is a native step that is on opens that
 * screen, any other opens in the web view.
 */
class TransactionNavigatorImpl(
    private val navController: NavController,
    private val transactionPaths: Map<TransactionNativeFeature, Regex>,
    private val nativeDestinations: Map<TransactionNativeFeature, Boolean>,
) : TransactionNavigator {

    /** The native step that [uri] names, or null when it has none or that screen is off. */
    fun destinationFrom(uri: Uri): TransactionDestination? {
        val path = uri.path ?: return null
        val (feature, match) = transactionPaths.entries.firstNotNullOfOrNull { (feature, pattern) ->
            pattern.matchEntire(path)?.let { feature to it }
        } ?: return null
        if (nativeDestinations[feature] != true) return null
        val adId = match.groupValues[1].toLong()
        return when (feature) {
            TransactionNativeFeature.KycAccount -> TransactionDestination.KycAccount(adId)
            TransactionNativeFeature.KycSummary -> TransactionDestination.KycSummary(
                adId,
                uri.getQueryParameter("bankName"),
                uri.getQueryParameter("accountNumber"),
                uri.getQueryParameter("previousAccountNumber"),
            )
        }
    }

    override fun navigateBack() {
        navController.popBackStack()
    }

    override fun toKycSummary(adId: Long, bankName: String?, accountNumber: String?, previousAccountNumber: String?) {
        navController.navigate(TransactionDestination.KycSummary(adId, bankName, accountNumber, previousAccountNumber))
    }

    override fun toUri(uri: Uri) {
        navController.navigate(destinationFrom(uri) ?: TransactionDestination.WebView(uri.toString()))
    }
}
