package no.fenrivex.android.navigation

import android.net.Uri

/** The privacy settings screen of my page. */
fun createPrivacyDeeplink(): Uri = Uri.parse("app://mypage/privacy")
