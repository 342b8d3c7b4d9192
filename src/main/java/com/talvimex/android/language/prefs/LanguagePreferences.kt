package com.talvimex.android.language.prefs

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * The app's own language. Changing it takes a restart of the app's task: [applyApplicationLocale]
 * sets the locale and marks the restart pending, [restartAppClean] carries it out once.
 */
class LanguagePreferences(context: Context) {
    private val preferences = context.getSharedPreferences("language", Context.MODE_PRIVATE)

    fun isRestartPending(): Boolean = preferences.getBoolean(KEY_RESTART_PENDING, false)

    fun applyApplicationLocale(activity: Activity, locale: Locale) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(locale))
        preferences.edit().putBoolean(KEY_RESTART_PENDING, true).apply()
    }

    /** Restarts the app's task from its launcher activity when a restart is pending; true when it did. */
    fun restartAppClean(activity: Activity): Boolean {
        if (!isRestartPending()) return false
        preferences.edit().putBoolean(KEY_RESTART_PENDING, false).apply()
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return false
        activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
        return true
    }

    companion object {
        const val logTag = "LanguagePreferences"
        private const val KEY_RESTART_PENDING = "restart_pending"
    }
}
