/*
 * Stand-in for the hybrid WebView bridge library's receiver type, which can't be had: a receiver of
 * the JSON-RPC messages that a web page sends to one component of the app (componentName, such
 * as "global/tracking"). HybridBridge routes the messages to the receivers.
 */
package com.example.hybrid

import com.example.hybrid.helpers.JsonRpcResponse
import com.google.gson.JsonElement

abstract class HybridReceiver(val componentName: String) {

    /** Handles one message for [componentName]; a response, or null when there is none to send. */
    abstract fun onReceivedMessage(message: JsonElement?, id: String?): JsonRpcResponse?
}
