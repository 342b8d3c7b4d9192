/*
 * Reports failed conditions and caught throwables to CrashReportingDelegate along a non-critical
 * path and a critical path. Non-critical reports go through sendException, which either sets the
 * given custom keys or, when none are given, resets every name in CUSTOM_CRASH_KEY_NAMES so keys
 * from an earlier report are cleared. The area helpers pass a single feature_area key. In debug
 * builds, if the delegate reports the exception as sent and the matching Feature flag is
 * supported, the throwable is rethrown inside a DebugException.
 */
package no.fenrivex.android.util.crashes

import kotlin.jvm.JvmStatic

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.DebugException
import no.fenrivex.android.Feature

/**
 * This utility can be used to assert that certain conditions are true, and send an exception with
 * an included stack trace, to the CrashReporter if those conditions are not met.
 */
public object AssertUtils: IAssertUtils {
    @JvmStatic
    public fun assertThat(v: Boolean) {
        // Only a false value creates and reports a NonCriticalAssertException.
        if (v) return
        sendException(NonCriticalAssertException())
    }

    @JvmStatic
    public fun criticalAssertThat(v: Boolean) {
        if (v) return
        sendCriticalException(CriticalAssertException())
    }

    public fun notReached() {
        sendException(NotReachedException())
    }

    @JvmStatic
    public fun sendFromAdInsertSellerExperienceTorget(throwable: Throwable) {
        sendWithAreaKey(throwable, FeatureArea.CRASH_AREA_AD_INSERT_SELLER_EXPERIENCE_TORGET)
    }

    @JvmStatic
    public fun sendFromAdInsertMyListingInsights(throwable: Throwable) {
        sendWithAreaKey(throwable, FeatureArea.CRASH_AREA_AD_INSERT_MY_LISTING_INSIGHTS)
    }

    override fun sendException(throwable: Throwable, customKeys: Map<String, String>) {
        // The IAssertUtils default is an empty map, so send always takes the reset branch.
        if (customKeys.isNotEmpty()) {
            customKeys.forEach {
                CrashReportingDelegate.setCustomKey(it.key, it.value)
            }
        } else {
            CUSTOM_CRASH_KEY_NAMES.forEach {
                CrashReportingDelegate.resetCustomKey(it)
            }
        }

        val wasSent = CrashReportingDelegate.sendException(throwable)
        // All three conditions must hold, so nothing is thrown if the delegate did not send.
        if (AppEnvironment.isDebug() && wasSent && Feature.ASSERT_UTILS_CRASH_ON_NON_FATAL_IN_DEBUG.isSupported) {
            throw DebugException(throwable)
        }
    }

    override fun sendWithAreaKey(throwable: Throwable, area: FeatureArea) {
        // Example: an area helper reports with exactly one key, feature_area, set to the area's
        // areaName.
        sendException(throwable, mapOf(Pair("feature_area", area.areaName)))
    }

    override fun send(throwable: Throwable) {
        sendException(throwable)
    }

    override fun sendCriticalException(throwable: Throwable) {
        val wasSent = CrashReportingDelegate.sendCriticalException(throwable)
        if (AppEnvironment.isDebug() && wasSent && Feature.ASSERT_UTILS_CRASH_ON_CRITICAL_IN_DEBUG.isSupported) {
            throw DebugException(throwable)
        }
    }

    private class NotReachedException: IllegalStateException()
    open class AssertionException: IllegalStateException {
        constructor(cause: Throwable) : super(cause)
        constructor() : super()
    }

    open class NonCriticalAssertException: AssertionException {
        constructor(throwable: Throwable) : super(throwable)
        constructor() : super()
    }

    /**
     * Because this extends NonCriticalAssertException, a type check for the non-critical class
     * also matches critical ones.
     */
    class CriticalAssertException: NonCriticalAssertException {
        constructor(throwable: Throwable) : super(throwable)
        constructor() : super()
    }
}
