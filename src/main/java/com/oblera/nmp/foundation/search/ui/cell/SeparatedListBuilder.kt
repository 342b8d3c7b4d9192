package com.oblera.nmp.foundation.search.ui.cell

/**
 * Builds one string of the parts added, in order, joined by [separator]; missing and blank parts
 * are skipped, and with no part left [build] gives null.
 */
open class SeparatedListBuilder(private val separator: String) {
    private val parts = mutableListOf<String>()

    fun add(part: String?): SeparatedListBuilder = apply {
        part?.takeIf { it.isNotBlank() }?.let(parts::add)
    }

    fun add(parts: List<String>?): SeparatedListBuilder = addAll(parts)

    fun addAll(parts: Collection<String>?): SeparatedListBuilder = apply {
        parts?.forEach { add(it) }
    }

    fun build(): String? = parts.takeIf { it.isNotEmpty() }?.joinToString(separator)
}
