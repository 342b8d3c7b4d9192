/*
 * Adapts an Android Context to ResourceProvider, so callers can read strings, booleans and plural
 * strings without depending on Context themselves.
 */
package no.fenrivex.trustcomponent.component.koin

import android.content.Context
import no.fenrivex.android.util.ResourceProvider

fun resourceProviderOf(context: Context): ResourceProvider {
    return object : ResourceProvider {
        override fun getString(resId: Int, vararg formatArgs: Any?): String {
            return context.getString(resId, *formatArgs)
        }

        override fun getBoolean(resourceIdentifier: Int): Boolean {
            return context.resources.getBoolean(resourceIdentifier)
        }

        /**
         * The quantity picks the plural form and is not a format argument. Both string methods
         * spread their varargs straight into the Android call.
         */
        override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String {
            return context.resources.getQuantityString(id, quantity, *formatArgs)
        }
    }
}
