/*
 * An OkHttp interceptor that stamps requests going to the app backend with the app's own headers
 * before they are sent, then feeds three response headers back into ABTesting and FeatureToggles.
 * Whether a request counts as backend traffic is decided by isAppBackend() on the original
 * request, and requests that fail that check pass through untouched. The user agent, device info
 * and version code strings are built once per interceptor instance and reused on every call.
 * Session, A/B, feature and consent values are read fresh on each request.
 */
package no.fenrivex.android.networking

import android.os.Build
import no.fenrivex.androidprivacy.consent.CategoryType
import com.talvimex.consentdata.ConsentStore
import no.fenrivex.android.ABTesting
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.netcommon.Api
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptor handles common header application to outgoing requests
 */
class GeneralHeaderInterceptor(
    private val userAgent: HttpUserAgent,
    private val loginState: SpidInfo,
    private val flavorTypeProvider: FlavorTypeProvider,
    private val consentStore: ConsentStore,
) : Interceptor {

    /**
     * Header names for the four consent categories, written by applyConsentHeaders.
     */
    companion object {
        const val CMP_ADVERTISING = "CMP-Advertising"
        const val CMP_ANALYTICS = "CMP-Analytics"
        const val CMP_PERSONALIZATION = "CMP-Personalisation"
        const val CMP_MARKETING = "CMP-Marketing"
        const val ANDROID = "Android"
    }

    /**
     * HttpUserAgent computes its string once in its own init, so this copy never changes for the
     * life of the interceptor.
     */
    private val userAgentValue: String = userAgent.toString()
    /**
     * Gives "Android, tablet" or "Android, mobile", fixed when the interceptor is constructed.
     */
    private val deviceInfoValue: String = "$ANDROID, ${if (AppEnvironment.isTablet()) "tablet" else "mobile"}"
    private val versionCodeValue: String = AppVersion.versionCode.toString()
    private val apiVersionValue: String = "5"

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()

        applyAppHeaders(builder, original)

        // The response has to come back before its headers can be read, so the updates below run
        // only after proceed returns.
        val response = chain.proceed(builder.build())
        // The original request is checked, which matches the test applyAppHeaders used before
        // sending.
        if (original.isAppBackend()) {
            // update A/B test treatments
            ABTesting.updateTestTreatments(response.header("Ab-Test-Treatments"))
            ABTesting.updateFinnExperimentTestTreatments(response.header("FINN-Experiment"))
            FeatureToggles.updateFeatureToggles(response.header("Feature-Toggles"))
        }
        return response
    }

    private fun applyAppHeaders(builder: Request.Builder, original: Request) {
        // Builder.header replaces any existing value with the same name, so these headers override
        // whatever the caller set. The only exception is Authorization.
        if (original.isAppBackend()) {
            // Add the auth header if not present
            if (original.header("Authorization") == null) {
                // An Authorization header the caller set explicitly is kept. If
                // authenticationHeader is empty, no header is added.
                loginState.authenticationHeader.ifPresent { header -> builder.header("Authorization", header) }
            }
            builder.header("Ab-Test-Device-Id", ABTesting.getDeviceId())
            builder.header("Feature-Toggles", FeatureToggles.getAvailableFeatures())
            builder.header("Build-Type", AppEnvironment.getBuildType())
            builder.header("User-Agent", userAgentValue)
            builder.header("FINN-Device-Info", deviceInfoValue)
            builder.header("VersionCode", versionCodeValue)
            // The visitor id is read once so Visitor-Id and FINN-App-Installation-Id always carry
            // the same value.
            val visitorId = SessionInfo.getVisitorId()
            builder.header("Session-Id", SessionInfo.getSessionId())
            builder.header("Visitor-Id", visitorId)
            builder.header("FINN-App-Installation-Id", visitorId)
            builder.header(NetConfig.FINN_ADIN_VERSION_HEADER_KEY, "boatmotor")
            builder.header(NetConfig.FINN_API_VERSION_HEADER_KEY, apiVersionValue)
            builder.header(NetConfig.FINN_API_FEATURE_HEADER_KEY, Api.apiFeatures())

            // The NMP and consent headers are applied last, so any header they name wins over an
            // earlier value with the same name.
            builder.applyNmpHeaders()
            builder.applyConsentHeaders()
        }
    }

    private fun Request.Builder.applyNmpHeaders() {
        header(NetConfig.X_NMP_OS_NAME_HEADER_KEY, ANDROID)
        header(NetConfig.X_NMP_OS_VERSION_HEADER_KEY, Build.VERSION.RELEASE)
        header(NetConfig.X_NMP_DEVICE_HEADER_KEY, Build.MODEL)
        header(NetConfig.X_NMP_APP_BRAND_HEADER_KEY, flavorTypeProvider.flavor)
        header(NetConfig.X_NMP_APP_VERSION_NAME_HEADER_KEY, AppVersion.versionName)
        // This reuses versionCodeValue, so the build number header always matches VersionCode.
        header(NetConfig.X_NMP_APP_BUILD_NUMBER_HEADER_KEY, versionCodeValue)
    }

    private fun Request.Builder.applyConsentHeaders() {
        // No consent headers are sent until sourcePointUUID is non-null and non-empty.
        if (consentStore.sourcePointUUID.isNotNullOrEmpty()) {
            val consents = consentStore.consents.value
            consents.forEach { category ->
                when (category.type) {
                    // Comparing with == true maps both false and null optIn to "0". If two
                    // categories share a type, the later one's header replaces the earlier one.
                    CategoryType.PERSONALISATION -> header(CMP_PERSONALIZATION, if (category.optIn == true) "1" else "0")
                    CategoryType.MARKETING -> header(CMP_MARKETING, if (category.optIn == true) "1" else "0")
                    CategoryType.ANALYTICS -> header(CMP_ANALYTICS, if (category.optIn == true) "1" else "0")
                    CategoryType.ADVERTISING -> header(CMP_ADVERTISING, if (category.optIn == true) "1" else "0")
                    else -> {
                    }
                }
            }
        }
    }

}
