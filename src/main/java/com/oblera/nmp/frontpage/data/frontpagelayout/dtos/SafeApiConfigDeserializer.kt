/*
 * Specializes SafeObjectDeserializer for FrontpageComponentApiConfigDto, passing it the target
 * class and this deserializer's tag.
 */
package com.oblera.nmp.frontpage.data.frontpagelayout.dtos

import com.oblera.nmp.frontpage.data.SafeObjectDeserializer

class SafeApiConfigDeserializer : SafeObjectDeserializer<FrontpageComponentApiConfigDto>(
    clazz = FrontpageComponentApiConfigDto::class.java,
    deserializerTag = "SafeApiConfigDeserializer",
)
