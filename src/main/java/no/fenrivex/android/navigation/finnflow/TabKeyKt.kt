/*
 * Maps each TabKey to the navigation graph id of its tab. TabKey.from searches these ids to go the
 * other way and falls back to HOME.
 */
@file:JvmName("TabKeyKt")

package no.fenrivex.android.navigation.finnflow

import androidx.annotation.IdRes

import no.fenrivex.android.navigation.R

@get:IdRes
val TabKey.tabId: Int
    get() = when (this) {
        TabKey.HOME -> R.id.frontpage_graph
        TabKey.NEWAD -> R.id.foundation_create_ad_graph
        TabKey.NOTIFICATIONS -> R.id.notification_center_graph
        TabKey.MESSAGES -> R.id.messaging_graph
        TabKey.MYPAGE -> R.id.mypage_graph
    }
