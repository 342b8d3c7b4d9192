package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import org.json.JSONObject

/** The keys of a screen's result, handed back as one JSON object. */
object ComposableArgs {
    const val ID = "id"
    const val RESPONSE_DATA = "responseData"

    fun argsAsJson(vararg args: Pair<String, Any?>): String = JSONObject(args.toMap()).toString()
}
