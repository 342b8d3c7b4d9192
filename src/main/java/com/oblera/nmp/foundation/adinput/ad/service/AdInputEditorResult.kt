package com.oblera.nmp.foundation.adinput.ad.service

import com.oblera.nmp.foundation.adinput.admodel.model.LockedField
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier

/**
 * The editor service's answer for an ad's values: the ad's revision, whether it is still unpublished, where the
 * journey goes on once it is saved ([redirect]), the values it has locked, each widget's metadata (its violations) and
 * the values it predicts.
 */
class AdInputEditorResult(
    val adRevision: Long,
    val notPublished: Boolean,
    val redirect: AdInputRedirect?,
    val lockedFields: List<LockedField>,
    val metaData: Map<String, Any?>,
    val attributePredictions: Map<String, String>,
) {
    companion object {
        /** Reads the answer's fields as the service sends them. */
        fun from(answer: Map<String, Any?>): AdInputEditorResult = AdInputEditorResult(
            adRevision = (answer["adRevision"] as? Number)?.toLong() ?: 0L,
            notPublished = answer["notPublished"] != false,
            redirect = (answer["redirect"] as? Map<*, *>)?.let { redirect ->
                AdInputRedirect(
                    identifier = RedirectIdentifier.entries.firstOrNull { it.name == redirect["identifier"] },
                    path = redirect["path"] as? String,
                    parameters = (redirect["parameters"] as? Map<*, *>)?.let { AdInputRedirect.Parameters(it["editMode"] as? Boolean) },
                )
            },
            lockedFields = (answer["lockedFields"] as? List<*>).orEmpty().map { LockedField(it.toString()) },
            metaData = (answer["metadata"] as? Map<*, *>).orEmpty().entries.associate { (key, value) -> key.toString() to value },
            attributePredictions = (answer["attributePredictions"] as? Map<*, *>).orEmpty().entries.associate { (key, value) -> key.toString() to value.toString() },
        )
    }
}

/** Where the journey goes on once the ad is saved: a step ([identifier]) with its [path], and whether the ad is edited. */
class AdInputRedirect(val identifier: RedirectIdentifier?, val path: String?, val parameters: Parameters?) {
    class Parameters(val editMode: Boolean?)
}
