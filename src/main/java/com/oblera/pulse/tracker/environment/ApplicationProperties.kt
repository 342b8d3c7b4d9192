/*
 * Resolves an application's id, version code and label once, in init. Values passed in win;
 * otherwise they are read through the context's package manager. From them it builds a
 * colon-joined signature and an organization-scoped form made by ObleraUtils. The three fields are
 * vars, but reassigning them later does not rebuild applicationSignature or sdrnSignatureString,
 * which the signature getters return.
 */
package com.oblera.pulse.tracker.environment

import android.content.Context
import android.content.pm.PackageInfo
import com.oblera.pulse.tracker.internal.utils.ContextUtils
import com.oblera.pulse.tracker.internal.utils.ObleraUtils
import com.oblera.pulse.tracker.internal.utils.TextUtils
import java.net.URLEncoder

class ApplicationProperties(
    context: Context,
    organization: String,
    applicationId: String?,
    applicationVersionCode: Int?,
    applicationLabel: String?
) {

    var applicationId: String
    var versionCode: Int
    var applicationLabel: String
    var applicationSignature: String
    var sdrnSignatureString: String

    /**
     * Order matters here: applicationSignature reads the three resolved fields, so they must be
     * assigned first. A null or empty id or label falls back to the package's own value, and a
     * null version code falls back to the package versionCode.
     */
    init {
        this.applicationId =
            if (!TextUtils.isEmpty(applicationId)) applicationId!! else getDefaultApplicationId(context)
        this.versionCode = applicationVersionCode ?: getDefaultApplicationVersionCode(context)
        this.applicationLabel =
            if (!TextUtils.isEmpty(applicationLabel)) applicationLabel!! else getDefaultApplicationLabel(
                context
            )
        // For example, id "a.b", version code 3 and label "My App" give "a.b:3:My+App", since
        // URLEncoder turns spaces into plus signs.
        this.applicationSignature = "${this.applicationId}:${this.versionCode}:${urlEncode(this.applicationLabel)}"
        this.sdrnSignatureString =
            ObleraUtils.formatApplicationSignature(organization, this.applicationSignature)
    }

    val signature: String
        get() = applicationSignature
    val sdrnSignature: String
        get() = sdrnSignatureString

    /**
     * Get default application label
     */
    private fun getDefaultApplicationLabel(context: Context): String {
        val applicationManager = ContextUtils.getPackageManager(context)
        val applicationInfo = ContextUtils.getApplicationInfo(context)
        if ((applicationManager != null) && (applicationInfo != null)) {
            try {
                // Trimming every character at or below a space strips control characters as well
                // as blanks from both ends.
                return applicationManager.getApplicationLabel(applicationInfo).toString().trim { it <= ' ' }
            } catch (error: Exception) {
                // falls back to NO_NAME
            }
        }
        // Reached when either lookup returns null or getApplicationLabel throws.
        return NO_NAME
    }

    val id: String
        get() = applicationId
    val versionCode_2: String
        get() = versionCode.toString()
    val label: String
        get() = applicationLabel

    /**
     * Fallback package name
     */
    private fun getDefaultApplicationId(context: Context): String =
        ContextUtils.getPackageName(context)?.takeUnless { TextUtils.isEmpty(it) } ?: NO_NAME

    /**
     * Fallback application version code
     */
    private fun getDefaultApplicationVersionCode(context: Context): Int {
        val packageInfo = getPackageInfo(context)
        // -1 stands for an unknown version when package info cannot be read.
        return packageInfo?.versionCode ?: -1
    }

    /**
     * Get package information from package manager.
     * If the query fails return null.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        val packageManager = ContextUtils.getPackageManager(context)
        val packageName = ContextUtils.getPackageName(context)
        if ((packageManager == null) || (packageName == null)) {
            return null
        }
        return try {
            // Flags 0 asks for the basic package info only; any exception, such as an unknown
            // package name, becomes null.
            packageManager.getPackageInfo(packageName, 0)
        } catch (error: Exception) {
            null
        }
    }

    /**
     * URL encode string
     */
    private fun urlEncode(string: String): String {
        return try {
            URLEncoder.encode(string, "UTF-8")
        } catch (error: Exception) {
            // UTF-8 is always available on the JVM, so this branch is not expected; if reached,
            // the label part of the signature becomes noname.
            NO_NAME
        }
    }

    companion object {
        private const val NO_NAME = "noname"
    }
}
