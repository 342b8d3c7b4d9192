/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the ad input's image upload
 * (APPS-ADINPUT, POST ad/bap/{adId}/upload). It keeps each image it is sent, from a multipart form
 * or a plain body, under the ad, and names it in the adinput-image-path header as the upload's
 * callers read it.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.MockResponse

internal object ImageUploadEndpoints {
    private const val SERVICE = "APPS-ADINPUT"

    /** The images uploaded, by ad id, in the order they came. */
    val uploads = ConcurrentHashMap<Long, MutableList<ByteArray>>()

    /** The file of a multipart form's first part, or the body itself when it is no form. */
    fun imageBytes(contentType: String?, body: ByteArray): ByteArray {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { contentType.startsWith("multipart/") && it.isNotEmpty() }
            ?: return body
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("--$boundary")) + 4
        val end = text.indexOf("\r\n--$boundary", start)
        return body.copyOfRange(start, end)
    }

    fun register(server: GwStandInServer) = with(server) {
        route(SERVICE, "POST", "/ad/bap/(\\d+)/upload") { call ->
            val adId = call.groups[0].toLong()
            val bytes = call.request.body?.toByteArray() ?: return@route json("""{"error":"no image"}""", 400)
            val images = uploads.getOrPut(adId) { CopyOnWriteArrayList() }
            images += imageBytes(call.request.headers["Content-Type"], bytes)
            MockResponse.Builder().code(200).setHeader("adinput-image-path", "ad/bap/$adId/${images.size}.jpg").build()
        }
    }
}
