/*
 * Specializes SafeObjectDeserializer for FrontpageComponentStyleDto, passing it the target class
 * and this deserializer's tag.
 */
package com.oblera.nmp.frontpage.data.frontpagelayout.dtos

import com.oblera.nmp.frontpage.data.SafeObjectDeserializer

class SafeStyleDeserializer : SafeObjectDeserializer<FrontpageComponentStyleDto>(
    clazz = FrontpageComponentStyleDto::class.java,
    deserializerTag = "SafeStyleDeserializer",
)
