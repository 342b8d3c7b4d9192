package com.oblera.nmp.realestate_client

import com.oblera.nmp.realestate_client.model.nam2.RealEstateAdDto
import com.oblera.nmp.realestate_client.model.nam2.UnknownAdDto

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

public fun createJson(): Json {
    return Json {
        serializersModule = SerializersModule {
            // Ads of an unknown type are decoded as UnknownAdDto
            polymorphicDefaultDeserializer(RealEstateAdDto::class) {
                // Also used when the adViewType field is missing.
                UnknownAdDto.serializer()
            }
        }

        // The polymorphic type is read from the adViewType JSON field.
        classDiscriminator = "adViewType"
        // Be permissive when parsing JSON
        ignoreUnknownKeys = true
        // For a null or unknown enum value where the property has a default, use the default
        // instead of failing.
        coerceInputValues = true
    }
}
