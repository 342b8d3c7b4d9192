/*
 * Koin definition that creates a GalleryMapper, which needs nothing from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.GalleryMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GalleryMapperDefinition : (Scope, ParametersHolder) -> GalleryMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GalleryMapper {
        // Parameters are ignored, and a new mapper is built on each call.
        return GalleryMapper()
    }
}
