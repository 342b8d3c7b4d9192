/*
 * Fixed environments, each carrying the gateway base URL it points at.
 */
package com.talvimex.debugview

enum class AppHostEnvironment(val gwServer: String) {
    Production("https://gateway.prod.example/"),
    Dev("https://gateway.dev.example/")
}
