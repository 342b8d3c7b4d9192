package no.fenrivex.androidutils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View

/** Starting activities without crashing when nothing can handle the intent. */
object ActivityUtils {

    /** Starts [intent]; false when no app can handle it. */
    @JvmStatic
    fun safeStartActivity(context: Context, intent: Intent): Boolean = try {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    @JvmStatic
    fun openBrowser(context: Context, url: String): Boolean =
        safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** The activity that [context] belongs to, unwrapping context wrappers. */
    @JvmStatic
    fun getActivity(context: Context): Activity {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        throw IllegalStateException("No activity in context $context")
    }

    @JvmStatic
    fun getActivity(view: View): Activity = getActivity(view.context)
}

fun Context.safeStartActivity(intent: Intent): Boolean = ActivityUtils.safeStartActivity(this, intent)
