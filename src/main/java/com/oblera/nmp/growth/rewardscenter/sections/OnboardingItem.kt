package com.oblera.nmp.growth.rewardscenter.sections

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One page of the rewards centre's onboarding: its picture, the picture's description, title and body. */
data class OnboardingItem(
    @StringRes val title: Int,
    @StringRes val body: Int,
    @DrawableRes val image: Int,
    @StringRes val imageDescription: Int,
)
