package com.oblera.nmp.foundation.adinput.admodel.model

/** Where the editor asks the journey to continue once the ad is saved. */
enum class RedirectIdentifier {
    SMIDIG,
    SHIPPING,
}
