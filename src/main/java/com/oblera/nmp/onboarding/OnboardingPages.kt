/*
 * Declares the fixed content of the onboarding flow: the skip, done and continue button texts and
 * four pages. Each page pairs an image with title, body and picture-description string resources.
 * Every page carries the same recommerce origin value.
 */
package com.oblera.nmp.onboarding

import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.android.track.PulseVerticalHelper

object OnboardingPages {
    /**
     * Built once when the object is first accessed; the type is nullable although this initializer
     * always supplies a state, so readers still have to handle null.
     */
    val onboardingState: OnboardingState? = OnboardingState(
        skipButtonText = R.string.onboarding_bottom_sheet_button_skip,
        doneButtonText = R.string.onboarding_bottom_sheet_button_done,
        nextButtonText = R.string.onboarding_bottom_sheet_button_continue,
        onboardingItems = persistentListOf(
            OnboardingItem(
                imageResId = R.drawable.onboarding_tori_diili_p1,
                title = R.string.onboarding_tori_diili_p1_title,
                body = R.string.onboarding_tori_diili_p1_body,
                pictureDescription = R.string.onboarding_tori_diili_p1_picture_description,
                originPage = PulseVerticalHelper.Vertical.recommerce,
            ),
            OnboardingItem(
                imageResId = R.drawable.onboarding_tori_diili_p2,
                title = R.string.onboarding_tori_diili_p2_title,
                body = R.string.onboarding_tori_diili_p2_body,
                pictureDescription = R.string.onboarding_tori_diili_p2_picture_description,
                originPage = PulseVerticalHelper.Vertical.recommerce,
            ),
            OnboardingItem(
                imageResId = R.drawable.onboarding_tori_diili_p3,
                title = R.string.onboarding_tori_diili_p3_title,
                body = R.string.onboarding_tori_diili_p3_body,
                pictureDescription = R.string.onboarding_tori_diili_p3_picture_description,
                originPage = PulseVerticalHelper.Vertical.recommerce,
            ),
            OnboardingItem(
                imageResId = R.drawable.onboarding_tori_diili_p4,
                title = R.string.onboarding_tori_diili_p4_title,
                body = R.string.onboarding_tori_diili_p4_body,
                pictureDescription = R.string.onboarding_tori_diili_p4_picture_description,
                originPage = PulseVerticalHelper.Vertical.recommerce,
            ),
        ),
    )
}
