/*
 * Gates the AppsFlyer SDK behind a feature flag and the user's marketing consent. setup
 * initializes and starts the shared AppsFlyerLib instance. logEvent sends one event with an
 * asynchronous listener that only logs whether delivery succeeded. Both methods do nothing when
 * the gate is closed.
 */
package no.fenrivex.android.track

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.consentdata.ConsentStore
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature

class AppsFlyerHelper(private val appContext: Context, private val consentStore: ConsentStore) {

    private var appsflyerKey = "YOUR_APPSFLYER_DEV_KEY"
    private val appsflyer = AppsFlyerLib.getInstance()

    fun setup() {
        if (canUseAppsflyer()) {
            appsflyer.apply {
                setDebugLog(AppEnvironment.isDebug())
                // The null conversion listener means no attribution callback is registered here.
                init(appsflyerKey, null, appContext)
                start(appContext)
            }
        }
    }

    /**
     * Evaluated afresh on each call, so a consent change affects the next logEvent; an SDK started
     * earlier is not stopped here.
     */
    private fun canUseAppsflyer() = Feature.APPSFLYER_SDK.isSupported() &&
        consentStore.hasMarketingConsent

    fun logEvent(event: String, eventValues: HashMap<String, Any>) {
        if (!canUseAppsflyer()) return
        try {
            appsflyer.logEvent(appContext, event, eventValues, object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    NmpLog.d(this, "Event sent successfully")
                }

                override fun onError(errorCode: Int, errorDesc: String) {
                    NmpLog.e(this, "Event failed to be sent: " +
                        " Error code: " + errorCode +
                        " Error description: " + errorDesc)
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown synchronously by the SDK call are logged and not rethrown, so a
            // tracking failure does not propagate to the caller.
            NmpLog.e(this@AppsFlyerHelper, e)
        }
    }
}
