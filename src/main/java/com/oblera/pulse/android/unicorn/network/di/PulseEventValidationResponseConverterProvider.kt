/*
 * Supplies, through the SingletonProvider interface, the converter that turns a
 * PulseEventValidationResponse into one PulseEventValidation.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.network.model.converter.PulseValidationResponseConverter
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse

internal class PulseEventValidationResponseConverterProvider: SingletonProvider<ResponseConverter<PulseEventValidationResponse, PulseEventValidation>> {

    override fun get(): ResponseConverter<PulseEventValidationResponse, PulseEventValidation> {
        // get constructs a new converter on each call rather than keeping one in this class.
        return PulseValidationResponseConverter()
    }
}
