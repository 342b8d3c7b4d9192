package no.fenrivex.android.networking

import android.content.Context
import no.fenrivex.dna.R

/**
 * The text shown for a failed request: the network message for a connection error, else the server
 * message ("something went wrong") followed by the HTTP code, or the error's class name when it has no code.
 */
fun getErrorDescriptionWithCode(context: Context, throwable: Throwable?): String {
    val error = NetworkError(throwable)
    if (error.type == NetworkError.Type.CONNECTION) {
        return context.getString(R.string.network_error_message)
    }
    val key = if (error.code != -1) error.code.toString() else throwable?.javaClass?.simpleName ?: return context.getString(R.string.generic_error)
    return context.getString(R.string.generic_error) + ". " + context.getString(R.string.provide_error_code, key)
}

@JvmName("getErrorDescriptionWithCodeOf")
fun Context.getErrorDescriptionWithCode(throwable: Throwable?): String = getErrorDescriptionWithCode(this, throwable)
