/*
 * Validates an event JSON string over REST. The string is wrapped as a UTF-8 JSON request body and
 * posted through the Retrofit service. The injected converter then turns the parsed response into
 * a domain validation result. All of this runs inside the base class's provide wrapper, which runs
 * the block and returns its value.
 */
package com.oblera.pulse.android.unicorn.network.rest.service

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse
import com.oblera.pulse.android.unicorn.network.rest.retrofit.PulseEventValidationRetrofitService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class PulseEventValidationService(
    private val pulseEventValidationRetrofitService: PulseEventValidationRetrofitService,
    private val pulseEventValidationResponseConverter: ResponseConverter<PulseEventValidationResponse, PulseEventValidation>,
) : RestService(), PulseEventValidationProvider {

    override suspend fun validate(eventJson: String): PulseEventValidation {
        // Exceptions from the network call or the converter are not caught here, so they reach the
        // caller of validate.
        return super.provide {
            val requestBody = eventJson.toRequestBody("application/json; charset=utf-8".toMediaType())
            val response = pulseEventValidationRetrofitService.validateEvent(requestBody)
            pulseEventValidationResponseConverter.convert(response)
        }
    }
}
