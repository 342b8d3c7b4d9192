/*
 * Stand-in for the tracker's three servers, which can't be had: the configuration server, the
 * identity server (CIS) and the data collector. One HTTP server (the JDK's) on 127.0.0.1 serves a
 * configuration that points the tracker back at itself, issues identities and keeps every batch of
 * events it accepts. The tracker reaches it through its configuration options (configuration_url,
 * cis_url, data_collector_url) set to [baseUrl].
 */
package com.oblera.pulse.standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

class PulseStandInServer {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    /** Minutes the served configuration stays valid ("ttl-minutes"). */
    @Volatile
    var configurationTtlMinutes: Int = 1440

    /** While true the collector fails with 500 and keeps nothing. */
    @Volatile
    var collectorFailing: Boolean = false

    /** Every batch of events the collector accepted, in the order received. */
    val batches: MutableList<List<JsonObject>> = CopyOnWriteArrayList()

    /** Every identify request body received, with the actor type of its endpoint. */
    val identifyRequests: MutableList<Pair<String, JsonObject>> = CopyOnWriteArrayList()

    /** Number of configurations served. */
    @Volatile
    var configurationRequests: Int = 0
        private set

    /** Environment id of each issued JWE. */
    private val environments = HashMap<String, String>()

    /** True for a JWE that this server issued. */
    @Synchronized
    fun issued(jwe: String?): Boolean = jwe != null && environments.containsKey(jwe)

    val baseUrl: String
        get() = "http://localhost:${server.address.port}/"

    fun start(): PulseStandInServer {
        server.createContext("/") { exchange ->
            try {
                respond(exchange, handle(exchange))
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun shutdown() = server.stop(0)

    private class Response(val code: Int, val body: String)

    private fun handle(exchange: HttpExchange): Response {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        return when {
            method == "GET" && path == "/config.json" -> configuration()
            method == "POST" && path.startsWith("/api/v2/identify/") ->
                identify(path.substringAfterLast('/'), readBody(exchange))
            method == "POST" && path == "/api/v1/track" -> track(readBody(exchange))
            else -> Response(404, "")
        }
    }

    private fun respond(exchange: HttpExchange, response: Response) {
        val bytes = response.body.toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(response.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    private fun configuration(): Response {
        configurationRequests++
        val services = JsonObject().apply {
            addProperty("cis", baseUrl)
            addProperty("collector", baseUrl)
        }
        val json = JsonObject().apply {
            addProperty("version", 1)
            addProperty("ttl-minutes", configurationTtlMinutes)
            add("scopes", JsonObject().apply { add("default", JsonObject().apply { add("services", services) }) })
        }
        return json(200, json)
    }

    /** Keeps the environment of a known JWE, issues a new one otherwise, and always a new JWE. */
    @Synchronized
    private fun identify(actorType: String, body: String): Response {
        val identifyRequest = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
            ?: return json(400, error("malformed identify request"))
        identifyRequests.add(actorType to identifyRequest)
        val userId = identifyRequest.get("userId")?.takeUnless { it.isJsonNull }?.asString
        if (actorType == "user" && userId == null) return json(400, error("user identify without userId"))
        val previousJwe = identifyRequest.get("jwe")?.takeUnless { it.isJsonNull }?.asString
        val environmentId = previousJwe?.let { environments[it] }
            ?: "sdrn:oblera:environment:${UUID.randomUUID()}"
        val jwe = "jwe.${UUID.randomUUID()}"
        environments[jwe] = environmentId
        val data = JsonObject().apply {
            addProperty("environmentId", environmentId)
            addProperty("jwe", jwe)
            if (actorType == "user") addProperty("userId", userId)
            addProperty("doTracking", true)
            addProperty("refreshAfter", refreshAfter())
        }
        return json(200, JsonObject().apply {
            addProperty("status", "ok")
            addProperty("code", 200)
            add("data", data)
        })
    }

    /** Accepts a JSON array of events that each name their "@type"; anything else is a bad request. */
    private fun track(body: String): Response {
        if (collectorFailing) return json(500, error("collector unavailable"))
        val events = runCatching { JsonParser.parseString(body).asJsonArray }.getOrNull()
            ?: return json(400, error("body is not a JSON array"))
        val accepted = events.map { it.takeIf { e -> e.isJsonObject }?.asJsonObject }
        if (accepted.any { it == null || it.get("@type")?.isJsonPrimitive != true }) {
            return json(400, error("every event needs an @type"))
        }
        batches.add(accepted.filterNotNull())
        return json(200, JsonObject().apply { addProperty("received", accepted.size) })
    }

    private fun readBody(exchange: HttpExchange): String {
        val gzipped = exchange.requestHeaders.getFirst("Content-Encoding")?.contains("gzip", ignoreCase = true) == true
        val input = if (gzipped) GZIPInputStream(exchange.requestBody) else exchange.requestBody
        return input.bufferedReader().use { it.readText() }
    }

    private fun refreshAfter(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)))

    private fun error(message: String) = JsonObject().apply {
        addProperty("status", "error")
        addProperty("message", message)
    }

    private fun json(code: Int, body: JsonObject) = Response(code, body.toString())
}
