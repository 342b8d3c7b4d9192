package no.fenrivex.android.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import no.fenrivex.android.navigation.finnflow.TabKey
import org.koin.core.context.GlobalContext

/**
 * Opens screens for the activity behind a context. The app binds one instance in Koin; screens get
 * it through [getNavigator] or [navigator].
 */
interface Navigator {
    /** Opens [screen] on top of the current one. */
    fun set(context: Context, screen: NavigationDestination)

    /** Opens [screen] in place of the current one. */
    fun replaceTop(context: Context, screen: NavigationDestination)

    /** Opens [screen] in place of the top [count] screens. */
    fun replaceTop(context: Context, screen: NavigationDestination, count: Int) {
        repeat(count - 1) { goBack(context) }
        replaceTop(context, screen)
    }

    /** Closes the current screen. */
    fun goBack(context: Context)

    /** Closes the current screen and hands [result] to the previous one under the key "result". */
    fun goBackWithResult(context: Context, result: String)

    /**
     * Opens the screen that [uri] names. Returns false when no screen matches; with
     * [openExternally] such a link is handed to the system instead.
     */
    fun withUri(context: Context, uri: Uri, openExternally: Boolean = true): Boolean

    /** Selects [tab] and replaces its back stack by [history], the last one shown. */
    fun setHistory(context: Context, tab: TabKey, history: List<NavigationDestination>)

    fun setHistory(context: Context, history: NavigationHistory) = setHistory(context, history.tab, history.screens)

    /** Opens the screen of a notification that started the activity with [intent]. */
    fun addHistory(context: Context, intent: Intent, deeplink: NotificationDeeplink)
}

fun getNavigator(context: Context): Navigator = context.navigator

@JvmName("navigatorOf")
fun Context.getNavigator(): Navigator = navigator

val Context.navigator: Navigator
    @JvmName("contextNavigator")
    get() = GlobalContext.get().get()
