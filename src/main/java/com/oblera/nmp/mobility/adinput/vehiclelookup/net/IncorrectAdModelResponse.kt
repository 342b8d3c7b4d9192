package com.oblera.nmp.mobility.adinput.vehiclelookup.net

/** The lookup's answer (400) when the vehicle belongs to another ad model than the one asked for. */
data class IncorrectAdModelResponse(val reason: String? = null, val context: Context = Context()) {
    data class Context(val recommendedAdModel: String? = null)
}
