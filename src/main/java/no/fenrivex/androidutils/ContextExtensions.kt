/*
 * Short Context helpers: toasts, compat resource lookups, the app's name and a way into this app's
 * system settings page.
 */
package no.fenrivex.androidutils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Context.toast(message: CharSequence) {
    // Shows for the short duration; the call returns at once.
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.toast(@StringRes message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * ContextCompat throws for an unknown id.
 */
fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** The app's name as the launcher shows it. */
fun Context.getAppName(): String = applicationInfo.loadLabel(packageManager).toString()

/** Opens the system settings page of this app, for a permission the user turned down. */
fun goToAppSettings(activity: Activity, requestCode: Int) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
    // When the user comes back, the activity receives requestCode in onActivityResult, so the
    // caller can check the permission again.
    activity.startActivityForResult(intent, requestCode)
}
