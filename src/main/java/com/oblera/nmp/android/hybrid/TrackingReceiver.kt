/*
 * Handles hybrid messages for the "global/tracking" component: Gson reads the message into
 * TrackingData, its data string is parsed as a JSON object, and that object goes to the
 * PulseTrackerProvider taken from Koin when the receiver is built.
 */
package com.oblera.nmp.android.hybrid

import android.util.Log
import com.example.hybrid.HybridReceiver
import com.example.hybrid.helpers.JsonRpcResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import org.koin.mp.KoinPlatformTools

// Receiving with Gson:
class TrackingReceiver : HybridReceiver(componentName = "global/tracking") {

    // Get the PulseTracker provider
    private val pulseTracker: PulseTrackerProvider =
        KoinPlatformTools.defaultContext().get().get<PulseTrackerProvider>()

    override fun onReceivedMessage(message: JsonElement?, id: String?): JsonRpcResponse? {
        // A JsonSyntaxException becomes a failed Result with no failure handler, so a malformed
        // message is dropped without tracking or logging.
        val trackingData = try {
            Result.success(Gson().fromJson(message, TrackingData::class.java))
        } catch (error: JsonSyntaxException) {
            Result.failure(error)
        }
        trackingData.onSuccess {
            try {
                // Parse string into Json, so we can track it
                val json = JsonParser().parse(it.data).asJsonObject

                pulseTracker.track(json)
            } catch (error: Exception) {
                // Errors from parsing data, such as text that is not a JSON object, or from
                // tracking are only logged at debug level.
                Log.d("TrackingReceiver", error.message.toString())
            }
        }

        // No reply goes back to the caller.
        return null
    }
}
