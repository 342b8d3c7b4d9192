package com.oblera.pulse.unicorn.android.core.interceptor

import android.util.Log

import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse

import kotlinx.coroutines.runBlocking

import okhttp3.Request
import okio.Buffer
import okio.GzipSource
import okio.buffer

import org.json.JSONArray

internal class PulseUnicornInterceptorService(
    private val eventResponseConverter: ResponseConverter<PulseEventResponse, List<PulseEvent>>,
    private val storageProvider: PulseUnicornStorageProvider,
    private val unicornValidator: PulseEventValidationProvider
) {

    /**
     * The tracker sends its events as one JSON array, gzipped when the request says so. Any other
     * body gives null.
     */
    fun readEvents(request: Request): JSONArray? {
        // A one-shot body can't be read here without taking it from the call.
        val body = request.body?.takeUnless { it.isOneShot() || it.isDuplex() } ?: return null
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            val text = if (request.header("Content-Encoding").equals("gzip", ignoreCase = true)) {
                GzipSource(buffer).buffer().readUtf8()
            } else {
                buffer.readUtf8()
            }
            JSONArray(text)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Converts the batch into events with the status of the answer, validates each one and stores
     * them.
     */
    fun onEventsDispatched(events: JSONArray, httpStatus: Int) {
        val pulseEvents = eventResponseConverter.convert(PulseEventResponse(httpStatus, events))
        pulseEvents.forEach { validate(it) }
        storageProvider.addEvents(pulseEvents)
    }

    /**
     * Without an answer from the validator the event keeps SENT or FAILED.
     */
    private fun validate(event: PulseEvent) {
        val validation = try {
            runBlocking { unicornValidator.validate(event.json.toString()) }
        } catch (e: Exception) {
            Log.d("PulseUnicorn", "Could not validate event $e")
            null
        } ?: return
        val valid = validation.errors.isEmpty()
        event.eventValidation = validation
        event.eventStatus = when (event.eventStatus) {
            EventStatus.SENT -> if (valid) EventStatus.VALID else EventStatus.INVALID
            else -> if (valid) EventStatus.FAILED_VALID else EventStatus.FAILED_INVALID
        }
    }
}
