/*
 * Turns a possibly null provider string from JSON into one of three enum values, ignoring letter
 * case.
 */
package com.oblera.nmp.job.itempage.newitempage.data.response

import com.fasterxml.jackson.annotation.JsonCreator
import java.util.Locale

enum class VideoProvider {
    YOUTUBE,

    VIMEO,

    UNKNOWN;

    companion object {
        @JsonCreator
        @JvmStatic
        fun from(value: String?): VideoProvider {
            // Locale.ROOT keeps uppercasing independent of the device locale, and null or
            // unmatched text becomes UNKNOWN.
            return when (value?.uppercase(Locale.ROOT)) {
                YOUTUBE.name -> YOUTUBE
                VIMEO.name -> VIMEO
                else -> UNKNOWN
            }
        }
    }
}
