/*
 * Wraps a RefinerSDK so that every call runs only when the REFINER_SDK feature is supported and
 * analytics consent is given, and any exception is logged instead of thrown. onLaunch starts a
 * coroutine on the IO dispatcher that launches the SDK once. It then follows the login-state flow,
 * identifying or resetting the user on each emission. The SDK instance is built lazily on first
 * access, from a project id chosen by build flavor, with verbose logging in debug builds. Consent
 * is checked again on each call rather than cached.
 */
package no.fenrivex.android.track

import android.content.Context
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.consentdata.ConsentStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.authdata.LoginState

class RefinerHelper(
    private val appContext: Context,
    private val consentStore: ConsentStore,
    private val loginState: LoginState,
) {

    /**
     * Chosen once per instance from the build flavor and passed to the SDK unchanged; as a `when`
     * expression over Flavor it must cover every flavor to compile.
     */
    private var projectId: String = when (Flavor.fromBuildConfig()) {
        Flavor.FINN -> "REFINER_PROJECT_ID_FINN"
        Flavor.TORI -> "REFINER_PROJECT_ID_TORI"
        Flavor.DBA -> "REFINER_PROJECT_ID_DBA"
        Flavor.BLOCKET -> "REFINER_PROJECT_ID_BLOCKET"
    }

    fun onLaunch() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (canUseRefiner()) {
                    refiner.onLaunch()
                }
            } catch (e: Exception) {
                NmpLog.e(this, e)
            }

            // Each emission checks the gate again, so consent granted after launch takes effect on
            // the next login-state change; the try sits inside the lambda so one failed call does
            // not end the collection.
            loginState.isLoggedInFlow().collect { isLoggedInState ->
                try {
                    if (canUseRefiner()) {
                        when (isLoggedInState) {
                            LoginState.IS_LOGGED_IN -> refiner.identifyUser()
                            LoginState.IS_NOT_LOGGED_IN -> refiner.resetUser()
                            else -> {
                                // handle loading state
                            }
                        }
                    }
                } catch (e: Exception) {
                    NmpLog.e(this, e)
                }
            }
        }
    }

    fun showSurvey(surveyId: String, alwaysShow: Boolean = false) {
        if (canUseRefiner()) {
            try {
                refiner.showSurvey(surveyId, alwaysShow)
            } catch (e: Exception) {
                NmpLog.e(this, e)
            }
        }
    }

    fun trackScreen(screenName: String) {
        if (canUseRefiner()) {
            try {
                refiner.trackScreen(screenName)
            } catch (e: Exception) {
                NmpLog.e(this, e)
            }
        }
    }

    fun trackEvent(eventName: String) {
        if (canUseRefiner()) {
            try {
                refiner.trackEvent(eventName)
            } catch (e: Exception) {
                NmpLog.e(this, e)
            }
        }
    }

    /**
     * Both conditions are read at call time, so revoking consent stops later calls without
     * rebuilding anything.
     */
    private fun canUseRefiner(): Boolean {
        return Feature.REFINER_SDK.isSupported() && consentStore.hasAnalyticsConsent
    }

    /**
     * Created on first access, which in this class happens only after canUseRefiner passed;
     * appContext, projectId and the debug flag are captured at that moment.
     */
    val refiner: RefinerSDK by lazy {
        RefinerSDK(
            appContext = appContext,
            projectId = projectId,
            verbose = AppEnvironment.isDebug()
        )
    }

    /**
     * Shows a fixed survey; it is always shown in debug builds.
     */
    fun surveyTest() {
        showSurvey("cc4ae640-f99b-11ef-a4d2-fd8870144caa", AppEnvironment.isDebug())
    }
}
