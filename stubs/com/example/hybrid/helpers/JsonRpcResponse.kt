/*
 * Stand-in for the hybrid WebView bridge library's JSON-RPC response, which can't be had: what a
 * receiver sends back for a message, as the result member of the JSON-RPC answer.
 */
package com.example.hybrid.helpers

import com.google.gson.JsonElement
import com.google.gson.JsonNull

class JsonRpcResponse(val result: JsonElement = JsonNull.INSTANCE)
