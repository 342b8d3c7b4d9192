package com.oblera.nmp.mobility.adinput.vehiclelookup.domain

/** Why a vehicle lookup gave no vehicle. */
sealed class VehicleLookupError {
    /** No vehicle has the registration number (204). */
    data object NotFound : VehicleLookupError()

    /** The vehicle belongs to [recommendedAdModel], not to the ad model asked for. */
    data class IncorrectAdModel(val recommendedAdModel: String?, val reason: String?) : VehicleLookupError()

    data class HttpError(val code: Int, val message: String?, val errorBody: String?) : VehicleLookupError()

    data class NetworkError(val throwable: Throwable) : VehicleLookupError()
}
