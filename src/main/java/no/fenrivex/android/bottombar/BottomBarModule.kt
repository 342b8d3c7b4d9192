/*
 * Registers the bottom bar's helpers with Koin. The publishers and the tracker are singles, so
 * every screen and the bar share one instance, while each request gets a fresh image loader.
 */
package no.fenrivex.android.bottombar

import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.bottombar.tracking.BottomBarTracker
import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import org.koin.dsl.module

/** The bottom bar's badges, tooltips, tab icons and tracking. */
val bottomBarModule = module {
    single { BottomBarBadgeEventPublisher() }
    single { BottomBarTooltipPublisher() }
    single { BottomBarTracker(get()) }
    factory { BottomNavigationImageLoader() }
}
