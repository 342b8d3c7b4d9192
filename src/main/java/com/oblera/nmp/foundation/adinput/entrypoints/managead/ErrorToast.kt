package com.oblera.nmp.foundation.adinput.entrypoints.managead

import android.content.Context
import android.widget.Toast
import java.io.IOException

/** Tells the user, briefly, that an ad action failed: the network's message when it could not be sent, else the server's. */
internal fun makeErrorToast(context: Context?, throwable: Throwable) {
    context ?: return
    val message = if (throwable is IOException) {
        no.fenrivex.dna.R.string.network_error_message
    } else {
        no.fenrivex.dna.R.string.server_error_message
    }
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
