/*
 * Koin definition that builds a new MediaLinksMapper on each invoke, handing it the Context from
 * the calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MediaLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaLinksMapperDefinition : Function2<Scope, ParametersHolder, MediaLinksMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MediaLinksMapper {
    // The Context lookup has no qualifier, and the parameters go unused.
    return MediaLinksMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
