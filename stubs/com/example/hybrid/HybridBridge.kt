/*
 * Stand-in for the hybrid WebView bridge library, which can't be had: the channel between a web
 * page and the app's receivers. The page posts JSON-RPC 2.0 messages
 * ({"jsonrpc":"2.0","method":"<componentName>","params":...,"id":...}) through the JavaScript
 * interface that a WebView exposes under [NAME]; each goes to the receiver whose componentName is
 * the method, and a response it returns is handed back to the page's window.hybridBridgeResponse.
 */
package com.example.hybrid

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class HybridBridge(private val receivers: List<HybridReceiver>) {

    /** The WebView the bridge answers through, once it is added to one. */
    var webView: WebView? = null

    /** Adds the bridge to [webView] under [NAME]; JavaScript must be on for the page to use it. */
    fun attach(webView: WebView) {
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(this, NAME)
    }

    /** One message from the page; false when it is no JSON-RPC request or no receiver takes it. */
    @JavascriptInterface
    fun postMessage(json: String): Boolean {
        val request = runCatching { JsonParser.parseString(json).asJsonObject }.getOrNull() ?: return false
        val method = request.get("method")?.takeIf { it.isJsonPrimitive }?.asString ?: return false
        val id = request.get("id")?.takeIf { it.isJsonPrimitive }?.asString
        val receiver = receivers.firstOrNull { it.componentName == method } ?: return false
        val response = receiver.onReceivedMessage(request.get("params"), id)
        if (response != null && id != null) respond(id, response)
        return true
    }

    private fun respond(id: String, response: com.example.hybrid.helpers.JsonRpcResponse) {
        val message = JsonObject().apply {
            addProperty("jsonrpc", "2.0")
            addProperty("id", id)
            add("result", response.result)
        }
        webView?.let { view -> view.post { view.evaluateJavascript("window.hybridBridgeResponse && window.hybridBridgeResponse($message)", null) } }
    }

    companion object {
        const val NAME = "HybridBridge"
    }
}
