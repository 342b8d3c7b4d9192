package no.fenrivex.android.bottombar.ui

import com.google.android.material.bottomnavigation.BottomNavigationView
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.tabId

/** Shows [count] on the tab's badge, or removes the badge when the count is zero or less. */
fun BottomNavigationView.onBadgeCountChanged(tab: TabKey, count: Int) {
    if (count > 0) {
        getOrCreateBadge(tab.tabId).number = count
    } else {
        removeBadge(tab.tabId)
    }
}
