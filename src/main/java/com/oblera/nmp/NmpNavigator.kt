/*
 * Implements navigation by asking navigationEventFor to turn each screen into an event, then
 * opening that event on the NavController found for the given context. Direction events go through
 * safeNavigate, and failures are logged rather than thrown; deeplink events go through a
 * NavDeepLinkRequest. The master-details flag is read again for every screen that is resolved.
 */
package com.oblera.nmp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.job.search.featureflags.JobFeatureFlags
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.tabId

/**
 * The app's [no.fenrivex.android.navigation.Navigator]: the router turns each screen into a nav
 * graph action or an app:// deeplink, and this opens it on the NavController of the activity
 * behind the given context.
 */
class NmpNavigator(
    private val navControllerProvider: (Context) -> NavController,
    private val jobFeatureFlags: JobFeatureFlags,
    private val masterDetailsManager: MasterDetailsManager,
) : JetpackNavigator {
    override fun takeNavController(context: Context): NavController = navControllerProvider(context)

    override fun set(context: Context, screen: NavigationDestination) {
        // A screen that resolves to no event is silently ignored.
        val event = resolve(context, screen) ?: return
        navigate(takeNavController(context), event, null)
    }

    override fun replaceTop(context: Context, screen: NavigationDestination) {
        val event = resolve(context, screen) ?: return
        val navController = takeNavController(context)
        // Popping the current destination inclusively makes the new screen take its place. If
        // there is no current destination, the options are null and this becomes a plain push.
        val options = navController.currentDestination?.let { NavOptions.Builder().setPopUpTo(it.id, true).build() }
        navigate(navController, event, options)
    }

    override fun goBack(context: Context) {
        takeNavController(context).popBackStack()
    }

    override fun goBackWithResult(context: Context, result: String) {
        val navController = takeNavController(context)
        // The result is stored in the previous entry's SavedStateHandle under "result" before
        // popping, so the screen below can read it when it returns. If there is no previous entry,
        // the result is dropped, but the pop is still attempted.
        navController.previousBackStackEntry?.savedStateHandle?.set(RESULT_KEY, result)
        navController.popBackStack()
    }

    override fun withUri(context: Context, uri: Uri, openExternally: Boolean): Boolean {
        val navController = takeNavController(context)
        if (navController.graph.hasDeepLink(uri)) {
            navController.navigate(uri)
            return true
        }
        // Links with the app scheme that the graph doesn't match are never sent outside the app.
        // The new-task flag lets a non-activity context start the activity.
        if (!openExternally || uri.scheme == APP_SCHEME) return false
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            // If no installed app can handle the link, this returns false instead of throwing.
            false
        }
    }

    override fun setHistory(context: Context, tab: TabKey, history: List<NavigationDestination>) {
        val navController = takeNavController(context)
        // The tab's graph starts fresh; each screen of the history then stacks on it in order.
        navController.navigate(
            tab.tabId,
            null,
            NavOptions.Builder().setPopUpTo(navController.graph.id, false).setLaunchSingleTop(true).build(),
        )
        // Screens that don't resolve are skipped, and the rest are stacked in list order on the
        // tab's fresh start.
        history.forEach { screen -> resolve(context, screen)?.let { navigate(navController, it, null) } }
    }

    override fun addHistory(context: Context, intent: Intent, deeplink: NotificationDeeplink) {
        // Only the deeplink's uri is used, and only inside the graph, since openExternally is
        // false.
        withUri(context, deeplink.uri, false)
    }

    private fun resolve(context: Context, screen: NavigationDestination): NavigationEvent? =
        navigationEventFor(context, screen, jobFeatureFlags, masterDetailsManager.useMasterDetails())

    private fun navigate(navController: NavController, event: NavigationEvent, navOptions: NavOptions?) {
        when (event) {
            is NavigationEvent.Direction ->
                navController.safeNavigate(event.directions.actionId, event.directions.arguments, navOptions)
                    .onLeft { Log.w(TAG, it.message, it) }
            is NavigationEvent.Deeplink ->
                navController.navigate(NavDeepLinkRequest.Builder.fromUri(event.uri).build(), navOptions)
        }
    }

    private companion object {
        const val TAG = "NmpNavigator"
        const val RESULT_KEY = "result"
        const val APP_SCHEME = "app"
    }
}
