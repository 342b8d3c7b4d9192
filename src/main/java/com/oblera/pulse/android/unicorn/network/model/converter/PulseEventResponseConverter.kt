/*
 * Turns a PulseEventResponse into PulseEvent objects, one per JSON object in its result array.
 * convert hands the response to convertToEvents, which reads each element's type, tracker platform
 * and creation date through helpers that log and fall back to defaults instead of throwing. Every
 * event gets the same status, taken from the response's HTTP code, keeps its raw JSON object, and
 * has null in its fourth field.
 */
package com.oblera.pulse.android.unicorn.network.model.converter

import android.util.Log

import com.oblera.pulse.android.unicorn.domain.model.EventPlatform
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class PulseEventResponseConverter : ResponseConverter<PulseEventResponse, List<PulseEvent>>() {

    companion object {

        /**
         * The Z is a quoted literal, so parsing reads the time in the device's default time zone
         * rather than as UTC.
         */
        private const val CREATION_DATE_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val EXPECTED_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
    }

    override fun convert(response: PulseEventResponse): List<PulseEvent> {
        return convertToEvents(response)
    }

    private fun convertToEvents(pulseEventResponse: PulseEventResponse): List<PulseEvent> {
        val eventList = ArrayList<PulseEvent>()
        val eventJsonArray = pulseEventResponse.result
        // This is the element count, not an index; until stops one short of it.
        val lastIndex = eventJsonArray.length()

        for (i in 0 until lastIndex) {
            // Each element has its own try, so a non-object element is logged and skipped while
            // the rest still convert.
            try {
                val eventJsonObject = eventJsonArray.getJSONObject(i)
                val event = PulseEvent(
                    getEventType(eventJsonObject),
                    getResponseStatus(pulseEventResponse.httpStatus),
                    getEventPlatform(eventJsonObject),
                    null,
                    getCreationDate(eventJsonObject),
                    eventJsonObject
                )

                eventList.add(event)

            } catch (e: Exception) {
                Log.d("PulseEventConverter", "Could not convert events $e")
            }
        }

        return eventList
    }

    private fun getEventType(eventJsonObject: JSONObject): String {
        try {
            // A missing or non-string "@type" yields an empty string.
            return eventJsonObject.getString("@type")
        } catch (e: Exception) {
            Log.d("PulseEventConverter", "Could not get event type.$e")
        }

        return ""
    }

    private fun getResponseStatus(httpStatusCode: Int): EventStatus {
        // Only 200 and 202 count as SENT; 201 or 500, for example, gives FAILED.
        return if (httpStatusCode == 200 || httpStatusCode == 202) {
            EventStatus.SENT
        } else {
            EventStatus.FAILED
        }
    }

    private fun getEventPlatform(json: JSONObject): EventPlatform {
        try {
            val platform = json.getJSONObject("tracker").getString("type")
            // Any tracker type other than "Android" or "iOS", such as "" or "web", maps to WEB.
            return when (platform) {
                "Android" -> {
                    EventPlatform.ANDROID
                }
                "iOS" -> {
                    EventPlatform.IOS
                }
                else -> {
                    EventPlatform.WEB
                }
            }

        } catch (e: Exception) {
            Log.d("PulseEventConverter", "Could not fetch event platform. Malformed JSON. $e")
        }

        // Reached only when "tracker" or its "type" is missing, so malformed JSON counts as
        // Android.
        return EventPlatform.ANDROID
    }

    private fun getCreationDate(json: JSONObject): String {
        try {
            val date = json.getString("creationDate")
            // A value in the input pattern is rewritten with a space instead of the T and without
            // the Z, keeping milliseconds.
            val currentDateFormat = SimpleDateFormat(CREATION_DATE_TIMESTAMP_FORMAT, Locale.getDefault()).parse(date)
            val expectedDateFormat = currentDateFormat?.let { SimpleDateFormat(EXPECTED_TIMESTAMP_FORMAT, Locale.getDefault()).format(it) }
            // An unparsable or missing creationDate falls back to the current time in the output
            // pattern.
            return expectedDateFormat ?: returnDefaultDate()

        } catch (e: Exception) {
            Log.d("PulseEventConverter", "Could not transform creationDate.$e")
        }

        return returnDefaultDate()
    }

    private fun returnDefaultDate(): String {
        return SimpleDateFormat(EXPECTED_TIMESTAMP_FORMAT, Locale.getDefault()).format(Date())
    }
}
