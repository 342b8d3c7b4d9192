package com.oblera.nmp.realestateclient.floorplan

import arrow.core.Either
import com.oblera.nmp.realestate_client.RealEstateClient
import com.oblera.nmp.realestate_client.RealEstateEnvironment
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.content.TextContent
import io.ktor.http.ContentType
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The interactive floor plan's gateway calls (FLOORPLAN-API): an ad's interactive floor plan and the user's feedback on it. */
class InteractiveFloorplanService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment
) {

    /** The ad's interactive floor plan as the gateway sends it (Left when the ad has none). */
    suspend fun getFloorplan(adId: Long): Either<Throwable, JsonObject> = Either.catch {
        realEstateClient.client.get(environment.gwServer) {
            url {
                appendPathSegments("/v1/classification/finncode/${adId}/interactive-floor-plan")
            }
            header("FINN-GW-SERVICE", "FLOORPLAN-API")
        }.body<JsonObject>()
    }

    /** The ad's interactive floor plan with its floors, as the legacy object page reads it (Left when the ad has none). */
    suspend fun getInteractiveFloorplan(adId: Long): Either<Throwable, InteractiveFloorplan> =
        getFloorplan(adId).map { InteractiveFloorplan(it["floors"] as? JsonArray) }

    /** Sends a rating (1 to 5), an optional comment and the question the user answered. */
    suspend fun sendFeedback(adId: Long, rating: Int, comment: String?, question: String): Either<Throwable, Unit> = Either.catch {
        val response: HttpResponse = realEstateClient.client.post(environment.gwServer) {
            url {
                appendPathSegments("/v1/classification/finncode/${adId}/interactive-floor-plan/feedback")
            }
            header("FINN-GW-SERVICE", "FLOORPLAN-API")
            val body = buildJsonObject {
                put("rating", rating)
                put("comment", comment)
                put("question", question)
            }
            setBody(TextContent(body.toString(), ContentType.Application.Json))
        }
        check(response.status.isSuccess()) { "Feedback not sent: ${response.status}" }
    }
}

/** An ad's interactive floor plan: its floors as the gateway gives them. */
class InteractiveFloorplan(val floors: List<JsonElement>?)
