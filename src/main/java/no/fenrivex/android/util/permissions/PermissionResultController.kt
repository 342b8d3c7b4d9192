/*
 * Records permission results and two location prompt flags in a private SharedPreferences file,
 * and mirrors them in an in-memory map. The constructor loads every stored Int entry into the map,
 * so the queries read only the map. onRequestPermissionsResult and both setters update the map and
 * then write to preferences with apply.
 */
package no.fenrivex.android.util.permissions

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager.PERMISSION_DENIED

import com.birkett.controllers.Controller

/**
 * PermissionResultController will keep track of any permission requests sent by Android.
 * This class will react to [onRequestPermissionsResult] and save the results to [SharedPreferences].
 */
class PermissionResultController(val context: Context) : Controller() {
    private val enableLocationPrompt = "EnableLocationPrompt"
    private val showLocationRejected = "ShowLocationRejected"
    private val preferences: SharedPreferences = context.getSharedPreferences(
        context.packageName + ".permissionResults",
        Context.MODE_PRIVATE
    )

    /**
     * Keys are permission names plus the two flag keys, and the flags are stored as 1 or 0.
     */
    private val latestPermissionResult = mutableMapOf<String, Int>()

    init {
        // Values in the file that are not Int are skipped.
        preferences.all.forEach { (key: String, value: Any?) ->
            (value as? Int)?.let { int ->
                latestPermissionResult[key] = int
            }
        }
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        preferences.edit().run {
            // grantResults must be at least as long as permissions, or the indexing throws.
            permissions.forEachIndexed { index, permission ->
                latestPermissionResult[permission] = grantResults[index]
                putInt(permission, grantResults[index])
            }
            apply()
        }
    }

    fun setEnableGpsRejected(shown: Boolean) {
        val int = shown.toInt()
        latestPermissionResult[enableLocationPrompt] = int
        preferences.edit().run {
            putInt(enableLocationPrompt, int)
            apply()
        }
    }

    fun setShouldShowLocationRejected(shouldShow: Boolean) {
        val int = shouldShow.toInt()
        latestPermissionResult[showLocationRejected] = int
        preferences.edit().run {
            putInt(showLocationRejected, int)
            apply()
        }
    }

    /**
     * Returns false both for a granted permission and for one with no recorded result.
     */
    fun hasAlreadyRejected(permission: String) =
        latestPermissionResult[permission] == PERMISSION_DENIED

    fun userHasRejectedEnableLocation() = latestPermissionResult[enableLocationPrompt].toBoolean()

    fun shouldShowLocationRejected() = latestPermissionResult[showLocationRejected].toBoolean()

    /**
     * A missing key reads as false, and only 1 counts as true.
     */
    fun Int?.toBoolean(): Boolean = this != null && this == 1

    fun Boolean.toInt(): Int = if (this) 1 else 0
}
