/*
 * Until initialize runs, the getters give "0.0.0", 0 and an empty package name. A failed lookup
 * still sets the package name but keeps the version defaults.
 */
package no.fenrivex.android.appversion

import android.content.Context
import android.content.pm.PackageManager

/** The installed app's package name and version, read from the package manager once known. */
object AppVersion {
    private var name: String = "0.0.0"
    private var code: Int = 0
    private var pkg: String = ""

    @JvmStatic
    fun initialize(context: Context) {
        pkg = context.packageName
        try {
            val info = context.packageManager.getPackageInfo(pkg, 0)
            // A null versionName keeps the earlier value.
            name = info.versionName ?: name
            code = info.longVersionCode.toInt()
        } catch (e: PackageManager.NameNotFoundException) {
            // Keeps the defaults.
        }
    }

    val versionName: String @JvmName("versionNameValue") get() = name
    val versionCode: Int @JvmName("versionCodeValue") get() = code
    val packageName: String @JvmName("packageNameValue") get() = pkg

    fun getVersionName(): String = name
    fun getVersionCode(): Int = code
    fun getPackageName(): String = pkg
}
