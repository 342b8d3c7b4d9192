/*
 * Answers ResourceProvider lookups from the given context's resources.
 */
package no.fenrivex.android.util

import android.content.Context

/** The app's resources, read from its context. */
class ContextResourceProvider(private val context: Context) : ResourceProvider {
    override fun getBoolean(resourceIdentifier: Int) = context.resources.getBoolean(resourceIdentifier)

    /**
     * The arguments fill the string's format placeholders; a string without placeholders is
     * returned unchanged.
     */
    override fun getString(resourceIdentifier: Int, vararg arguments: Any?) = context.getString(resourceIdentifier, *arguments)

    override fun getQuantityString(resourceIdentifier: Int, quantity: Int, vararg arguments: Any) =
        context.resources.getQuantityString(resourceIdentifier, quantity, *arguments)
}
