/*
 * Lifecycle-aware contract for presenting consent dialogs and settings, reporting completion or
 * failure through optional callbacks, and clearing stored data.
 */
package no.fenrivex.androidprivacy.consent

import androidx.lifecycle.DefaultLifecycleObserver

interface ConsentManager: DefaultLifecycleObserver {
    var actionCallback: () -> Unit

    var onConsentFinished: (() -> Unit)?

    var onConsentFailed: (() -> Unit)?

    fun isConsentDisplayed(): Boolean

    fun presentConsentDialog()

    fun presentConsentSettings()

    fun clearData()

    fun syncCategoryIDs()
}
