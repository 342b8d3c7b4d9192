package no.fenrivex.androidprivacy.consent

import androidx.lifecycle.LifecycleOwner
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.talvimex.consentdata.ConsentStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the consent store's purpose category ids in step with the gateway's consent service. The
 * consent message itself comes from a consent-management service that is not part of this app: no
 * message is shown, so nothing is granted until the user answers one.
 */
internal class ConsentManagerImpl(
    private val consentStore: ConsentStore,
    private val service: ConsentManagerService,
    private val scope: CoroutineScope,
) : ConsentManager {
    override var actionCallback: () -> Unit = {}
    override var onConsentFinished: (() -> Unit)? = null
    override var onConsentFailed: (() -> Unit)? = null

    override fun isConsentDisplayed(): Boolean = false

    override fun presentConsentDialog() {
        onConsentFinished?.invoke()
    }

    override fun presentConsentSettings() {
        actionCallback()
    }

    override fun clearData() {
        consentStore.setConsent(emptyList(), SPConsents())
        consentStore.setSourcePointUUID(null)
    }

    /** Fetches the purpose ids of each category for this app's consent property and stores them. */
    override fun syncCategoryIDs() {
        scope.launch {
            service.getConsentCategories(ConsentConfig.propertyId.toString())
                .onRight { consentStore.setCategoryIDs(it) }
                .onLeft { onConsentFailed?.invoke() }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        syncCategoryIDs()
    }
}
