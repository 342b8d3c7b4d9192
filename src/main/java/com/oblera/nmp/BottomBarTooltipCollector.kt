/*
 * Turns tooltip events from the bottom bar into Compose popups laid over the activity's content
 * view. For each event it checks the activity's tooltip storage, finds the tab's view in the bar,
 * measures where that view sits in the window, and adds a ComposeView host to the content root.
 * The host removes itself when the popup is dismissed. Because it touches views, it must be
 * collected on the main thread.
 */
package com.oblera.nmp

import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.android.bottombar.BottomBar
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipEvent
import no.fenrivex.android.navigation.finnflow.tabId
import theme.FinnTheme

/**
 * Shows each tooltip the bar is asked for above its tab, once per key ([TooltipStorage]); the
 * tooltip goes away when tapped outside.
 */
class BottomBarTooltipCollector(
    private val activity: NmpActivity,
    private val bottomBar: BottomBar,
) : FlowCollector<BottomBarTooltipEvent> {
    override suspend fun emit(value: BottomBarTooltipEvent) {
        if (activity.tooltipStorage.isShown(value.key)) return
        // If the tab is not found in the bar, this returns before the key is marked as shown, so a
        // later event with the same key tries again.
        val item = bottomBar.findViewById<android.view.View>(value.tab.tabId) ?: return
        val location = IntArray(2).also(item::getLocationInWindow)
        // Anchors the popup at the tab's top edge, centred horizontally. For example, a tab at
        // window x 300 that is 120 wide gives an offset x of 360 and a centre of 360f.
        val position = TooltipPopupPosition(
            alignment = TooltipAlignment.BottomCenter,
            offset = IntOffset(location[0] + item.width / 2, location[1]),
            centerPositionX = location[0] + item.width / 2f,
        )
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val host = ComposeView(activity)
        host.setContent {
            FinnTheme {
                TooltipPopup(position = position, onDismissRequest = { root.removeView(host) }) {
                    Text(
                        text = value.text,
                        color = FinnTheme.warpColors.components.callout.text,
                        modifier = Modifier.padding(12.dp),
                    )
                }
            }
        }
        root.addView(host)
        // The key is marked when the popup is added, not when it is dismissed, so a tooltip that
        // is cut short never comes back.
        activity.tooltipStorage.setShown(value.key)
    }
}
