package no.fenrivex.android.navigation

import android.net.Uri

/**
 * Builds an app:// deeplink from its [base] and query parameters; a null value leaves its
 * parameter out, so the destination takes the argument's default.
 */
fun buildDeeplink(base: String, vararg params: Pair<String, String?>): Uri =
    Uri.parse(base).buildUpon().apply {
        params.forEach { (name, value) -> if (value != null) appendQueryParameter(name, value) }
    }.build()
