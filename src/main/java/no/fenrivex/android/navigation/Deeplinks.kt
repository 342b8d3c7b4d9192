package no.fenrivex.android.navigation

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Builds an app:// deeplink from its [base] and query parameters; a null value leaves its
 * parameter out, so the destination takes the argument's default.
 */
fun buildDeeplink(base: String, vararg params: Pair<String, String?>): Uri =
    Uri.parse(base).buildUpon().apply {
        params.forEach { (name, value) -> if (value != null) appendQueryParameter(name, value) }
    }.build()

/**
 * Puts a navigation argument of a custom type the way Safe Args does: as Parcelable when it is
 * one, else as Serializable (enums are); any other type can't travel in a Bundle.
 */
fun Bundle.putNavArg(key: String, value: Any?) {
    when (value) {
        null -> putString(key, null)
        is Parcelable -> putParcelable(key, value)
        is Array<*> -> if (value.isArrayOf<Parcelable>()) putParcelableArray(key, value as Array<Parcelable>) else putSerializable(key, value as Serializable)
        is Serializable -> putSerializable(key, value)
        else -> throw UnsupportedOperationException(value.javaClass.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
}

/** Reads a navigation argument that [putNavArg] put, as its type [T]. */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T> Bundle.getNavArg(key: String): T = get(key) as T
