/*
 * Stand-in for the Pulse event validation server (POST /api/v1/validate), which can't be had here.
 * It listens on 127.0.0.1 only and checks an event's required fields and its creationDate format,
 * answering {"errors": [...]} with one SCHEMA error per fault: an empty list means the event is
 * valid. The viewer reaches it through the system property pulse.unicorn.validator.url.
 */
package com.oblera.pulse.unicorn.validator

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class PulseValidationServer {

    companion object {
        /** Dotted paths every event must hold; a dot steps into a nested object. */
        val REQUIRED_FIELDS = listOf("@id", "@type", "schema", "creationDate", "object.@type", "tracker.type")
        private const val CREATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }

    private var server: HttpServer? = null

    /** Starts on a free port of 127.0.0.1 and returns the base URL, ending with a slash. */
    fun start(): String {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        httpServer.createContext("/api/v1/validate") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        return "http://127.0.0.1:${httpServer.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            if (exchange.requestMethod != "POST") {
                exchange.sendResponseHeaders(405, -1)
                return
            }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = JSONObject().put("errors", JSONArray(validate(body))).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.write(answer)
        } finally {
            exchange.close()
        }
    }

    /** The errors found in one event's JSON text. */
    fun validate(eventJson: String): List<JSONObject> {
        val event = try {
            JSONObject(eventJson)
        } catch (e: Exception) {
            return listOf(error("INVALID_JSON", "The event is not a JSON object", "$", eventJson))
        }
        val errors = REQUIRED_FIELDS.mapNotNull { path ->
            if (valueAt(event, path) == null) error("REQUIRED", "$path is required", "$.$path", "") else null
        }.toMutableList()
        valueAt(event, "creationDate")?.let { date ->
            try {
                SimpleDateFormat(CREATION_DATE_FORMAT, Locale.ROOT).apply { isLenient = false }.parse(date.toString())
            } catch (e: ParseException) {
                errors += error("FORMAT", "creationDate must match $CREATION_DATE_FORMAT", "$.creationDate", date.toString())
            }
        }
        return errors
    }

    private fun valueAt(event: JSONObject, path: String): Any? {
        var current: Any? = event
        for (key in path.split('.')) {
            current = (current as? JSONObject)?.opt(key)
        }
        return current?.takeUnless { it == JSONObject.NULL || it.toString().isEmpty() }
    }

    private fun error(errorType: String, message: String, path: String, value: String) = JSONObject()
        .put("errorType", errorType)
        .put("message", message)
        .put("path", path)
        .put("qualityType", "SCHEMA")
        .put("value", value)
}
