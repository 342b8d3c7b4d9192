package com.oblera.nmp.mobility.adinput.vehiclelookup.domain

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.fasterxml.jackson.core.JsonProcessingException
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.IncorrectAdModelResponse
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataResponse
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleService
import no.fenrivex.json.JsonUtils
import retrofit2.Response

class VehicleLookupRepository(
    private val vehicleService: VehicleService
) {
    /**
     * Looks up vehicle information by license plate.
     *
     * - 204 (No Content) is mapped to NotFound
     * - 400 is parsed as an IncorrectAdModel error
     * - Other unsuccessful responses are mapped to HttpError
     *
     * @param adType Ad type the vehicle is looked up for
     * @param licensePlate License plate number (e.g., "AB12345")
     * @return Either an error or vehicle data response
     */
    suspend fun getVehicleInfo(
        adType: String,
        licensePlate: String,
    ): Either<VehicleLookupError, VehicleDataResponse?> {
        // Any non-fatal throwable from the service call, such as an IO failure, becomes
        // NetworkError. HTTP error codes arrive as a Response and are mapped below.
        return Either.catch {
            vehicleService.getVehicleInfo(
                adType,
                licensePlate,
            )
        }
        .fold(
            ifLeft = { throwable ->
                VehicleLookupError.NetworkError(throwable).left()
            },
            ifRight = { response: Response<VehicleDataResponse> ->
                when {
                    // 204 must be checked before isSuccessful: it is a 2xx code, so otherwise it
                    // would be returned as a success with a null body instead of NotFound.
                    response.code() == 204 -> {
                        // Handle 204 No Content responses
                        VehicleLookupError.NotFound.left()
                    }
                    response.code() == 400 -> {
                        // Handle errors where reason field contains the IncorrectAdModel error
                        // The error body is JSON with the recommended AD model
                        val errorBody = response.errorBody()?.string()
                        parseIncorrectAdModelError(errorBody)
                    }
                    response.isSuccessful -> {
                        // A successful response can still have a null body, which is why the
                        // return type is nullable.
                        response.body().right()
                    }
                    else -> {
                        VehicleLookupError.HttpError(
                            code = response.code(),
                            message = response.message(),
                            errorBody = response.errorBody()?.string()
                        ).left()
                    }
                }
            }
        )
    }

    /**
     * Looks up vehicle details by license plate for a specific variant.
     *
     * @param adType Ad type the vehicle is looked up for
     * @param licensePlate License plate number (e.g., "AB12345")
     * @param variantId Id of the selected vehicle variant
     * @return Either an error or vehicle data response
     */
    suspend fun getVehicleDetails(
        adType: String,
        licensePlate: String,
        variantId: String,
    ): Either<VehicleLookupError, VehicleDataResponse?> {
        return Either.catch {
            vehicleService.getVehicleDetails(
                adType,
                licensePlate,
                variantId
            )
        }
        .fold(
            ifLeft = { throwable ->
                VehicleLookupError.NetworkError(throwable).left()
            },
            ifRight = { response: Response<VehicleDataResponse> ->
                when {
                    response.code() == 204 -> {
                        VehicleLookupError.NotFound.left()
                    }
                    // This must stay ahead of the else branch, or a 400 would become a plain
                    // HttpError without the recommended ad model.
                    response.code() == 400 -> {
                        // Handle errors where reason field contains the IncorrectAdModel error
                        val errorBody = response.errorBody()?.string()
                        parseIncorrectAdModelError(errorBody)
                    }
                    response.isSuccessful -> {
                        response.body().right()
                    }
                    else -> {
                        VehicleLookupError.HttpError(
                            code = response.code(),
                            message = response.message(),
                            errorBody = response.errorBody()?.string()
                        ).left()
                    }
                }
            }
        )
    }

    /**
     * This only ever produces a Left. A null body gives a generic 400 error. A body that is not
     * valid JSON keeps the raw text and the parser message, so the server reply is not lost.
     */
    private fun parseIncorrectAdModelError(errorBody: String?): Either<VehicleLookupError, VehicleDataResponse> {
        return try {
            if (errorBody != null) {
                val mapper = JsonUtils.getObjectMapper()
                val response = mapper.readValue(errorBody, IncorrectAdModelResponse::class.java)
                VehicleLookupError.IncorrectAdModel(
                    recommendedAdModel = response.context.recommendedAdModel,
                    reason = response.reason
                ).left()
            } else {
                VehicleLookupError.HttpError(
                    code = 400,
                    message = "Bad Request",
                    errorBody = null
                ).left()
            }
        } catch (ex: JsonProcessingException) {
            VehicleLookupError.HttpError(
                code = 400,
                message = ex.message,
                errorBody = errorBody
            ).left()
        }
    }
}
