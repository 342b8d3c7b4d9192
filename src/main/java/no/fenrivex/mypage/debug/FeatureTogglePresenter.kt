/*
 * Lets the debug feature rows read stored and pending preferences and enabled state, and set a
 * preference, with null used by the reset action.
 */
package no.fenrivex.mypage.debug

import no.fenrivex.android.Feature

interface FeatureTogglePresenter {
    fun hasFeaturePref(feature: Feature): Boolean
    fun shouldShowEnabled(feature: Feature): Boolean
    fun setFeaturePref(feature: Feature, enabled: Boolean?)
    fun hasPendingFeaturePref(feature: Feature): Boolean
}
