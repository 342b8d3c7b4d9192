package no.fenrivex.urlcommon

import android.net.Uri

/** A URL whose query parameters can be set one by one; toString gives the URL with them. */
class MutableFinnUrl(url: String) {
    private val base = Uri.parse(url)
    private val parameters = LinkedHashMap<String, List<String>>().apply {
        base.queryParameterNames.forEach { name -> put(name, base.getQueryParameters(name)) }
    }

    /** Sets [name] to [value], replacing a value the URL had. */
    fun putParameter(name: String, value: String) {
        parameters[name] = listOf(value)
    }

    override fun toString(): String =
        base.buildUpon().clearQuery().apply { parameters.forEach { (name, values) -> values.forEach { appendQueryParameter(name, it) } } }
            .build().toString()
}
