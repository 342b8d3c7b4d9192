package com.oblera.nmp.growth.util

import android.content.Context
import android.net.Uri
import android.widget.Toast
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.networking.getErrorDescriptionWithCode

/** Opens a link of the rewards pages: an app link in the app, any other link outside it. */
fun openUrl(context: Context, url: String) {
    context.navigator.withUri(context, Uri.parse(url))
}

/** Tells the user in a long toast what went wrong, with the error's code. */
fun makeErrorToast(context: Context, throwable: Throwable) {
    Toast.makeText(context, getErrorDescriptionWithCode(context, throwable), Toast.LENGTH_LONG).show()
}
