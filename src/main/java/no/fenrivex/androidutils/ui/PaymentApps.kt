package no.fenrivex.androidutils.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Whether an installed app opens [scheme] links (a payment app's own scheme). */
private fun PackageManager.canHandleScheme(scheme: String): Boolean =
    Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://")).resolveActivity(this) != null

/** Whether the Vipps app is installed to take a payment. */
fun PackageManager.canHandleVippsScheme(): Boolean = canHandleScheme("vipps")

/** Whether the Swish app is installed to take a payment. */
fun PackageManager.canHandleSwishScheme(): Boolean = canHandleScheme("swish")
