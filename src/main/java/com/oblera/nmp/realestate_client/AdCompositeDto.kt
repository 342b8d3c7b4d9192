/*
 * Contract for composite ad results that each carry a MetaDto.
 */
package com.oblera.nmp.realestate_client

import com.oblera.nmp.realestate_client.model.nam2.MetaDto

interface AdCompositeDto {
    val meta: MetaDto
}
