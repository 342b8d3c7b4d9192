/*
 * Supplies, through the SingletonProvider interface, the converter that turns a PulseEventResponse
 * into a list of PulseEvent objects.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.network.model.converter.PulseEventResponseConverter
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse

internal class EventResponseConverterProvider : SingletonProvider<ResponseConverter<PulseEventResponse, List<PulseEvent>>> {

    override fun get(): ResponseConverter<PulseEventResponse, List<PulseEvent>> {
        // get itself builds a new converter on every call, so any reuse has to come from whoever
        // holds this provider.
        return PulseEventResponseConverter()
    }
}
