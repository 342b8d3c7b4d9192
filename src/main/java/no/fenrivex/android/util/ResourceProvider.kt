/*
 * Contract for reading boolean, string and plural string resources by identifier, with optional
 * format arguments.
 */
package no.fenrivex.android.util

import androidx.annotation.BoolRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

interface ResourceProvider {
    fun getBoolean(@BoolRes resourceIdentifier: Int): Boolean
    fun getString(@StringRes resourceIdentifier: Int, vararg arguments: Any? = emptyArray()): String
    fun getQuantityString(@PluralsRes resourceIdentifier: Int, quantity: Int, vararg arguments: Any): String
}
