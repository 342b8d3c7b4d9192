/*
 * Stand-in for the hybrid WebView bridge library's JSON-RPC response, which can't be had: what a
 * receiver sends back for a message. The app's receivers send none, so it has no members here.
 */
package com.example.hybrid.helpers

class JsonRpcResponse
