package com.oblera.nmp.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.track.PulseVerticalHelper

/** The onboarding sheet: its pages and the labels of its buttons. */
data class OnboardingState(
    @StringRes val skipButtonText: Int,
    @StringRes val doneButtonText: Int,
    @StringRes val nextButtonText: Int,
    val onboardingItems: ImmutableList<OnboardingItem>,
)

/** One page of the onboarding sheet; [originPage] is the vertical its views and closes are tracked under. */
data class OnboardingItem(
    @DrawableRes val imageResId: Int,
    @StringRes val title: Int,
    @StringRes val body: Int,
    @StringRes val pictureDescription: Int,
    val originPage: PulseVerticalHelper.Vertical,
)
