/*
 * Handles JSON-RPC messages on the "system/dcb" channel. Each message is parsed with Gson into a
 * DigitalReservationResponseDto, and its domain form goes to the callback. A JSON syntax error or
 * an empty result reaches the same callback as a DigitalReservationResponse.Failure. No
 * JsonRpcResponse is ever returned.
 */
package com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.data

import com.example.hybrid.HybridReceiver
import com.example.hybrid.helpers.JsonRpcResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.domain.DigitalReservationResponse

class DigitalReservationHybridReceiver(
    private val onReceivedMessage: (DigitalReservationResponse) -> Unit
) : HybridReceiver("system/dcb") {
    override fun onReceivedMessage(message: JsonElement?, id: String?): JsonRpcResponse? {
        NmpLog.d(
            TAG,
            "Received message: $message (id: $id)"
        )

        // Gson yields null for a null or empty message. Throwing here sends that case down the
        // same failure path as malformed JSON.
        val result = try {
            Result.success(
                Gson().fromJson(message, DigitalReservationResponseDto::class.java)
                    ?: throw JsonSyntaxException("Empty response")
            )
        } catch (e: JsonSyntaxException) {
            Result.failure(e)
        }

        result.onSuccess { dto ->
            onReceivedMessage(dto.toDomain())
        }.onFailure { e ->
            NmpLog.e(TAG, "Error parsing Digital Reservation response", e)
            onReceivedMessage(
                DigitalReservationResponse.Failure("Error parsing response: ${e.message ?: "Unknown error"}"),
            )
        }

        // Null for every message, whether parsing succeeded or failed.
        return null
    }

    companion object {
        private const val TAG = "DigitalReservationHybridReceiver"
    }
}
