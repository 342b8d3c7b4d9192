package com.oblera.nmp.foundation.advertising.common.listeners

/** Told when the user taps a banner's "about this ad" button. */
interface AdvertInformationButtonListener {
    fun onClickAdvertInformationButton()
}
