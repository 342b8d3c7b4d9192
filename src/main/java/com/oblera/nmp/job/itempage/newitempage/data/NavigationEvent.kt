package com.oblera.nmp.job.itempage.newitempage.data

import no.fenrivex.android.auth.Auth

/** Where the job item page sends the user: the native application form, the ad report, or an outside page. */
sealed interface NavigationEvent {
    data class OpenNativeFom(val adId: Long) : NavigationEvent
    data class OpenReportAd(val adId: Long) : NavigationEvent
    data class OpenExternalUrl(val url: String, val auth: Auth) : NavigationEvent
}
