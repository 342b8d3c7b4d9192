package no.fenrivex.urlcommon

import android.net.Uri

/** A URL whose query parameters can be set one by one; toString gives the URL with them. */
class MutableFinnUrl(url: String) {
    private val base = Uri.parse(url)
    private val parameters = LinkedHashMap<String, String>().apply {
        base.queryParameterNames.forEach { name -> base.getQueryParameter(name)?.let { put(name, it) } }
    }

    /** Sets [name] to [value], replacing a value the URL had. */
    fun putParameter(name: String, value: String) {
        parameters[name] = value
    }

    override fun toString(): String =
        base.buildUpon().clearQuery().apply { parameters.forEach { (name, value) -> appendQueryParameter(name, value) } }
            .build().toString()
}
