/*
 * Finds an ad's vertical by asking AdTypeService for the ad's type, then mapping that type through
 * Vertical.fromAdType into a VerticalInfo.
 */
package com.talvimex.vertical.data

import arrow.core.Either
import arrow.core.right
import com.oblera.nmp.foundation.util.adType.AdTypeService
import com.talvimex.vertical.domain.VerticalRepository
import com.talvimex.vertical.model.Vertical
import com.talvimex.vertical.model.VerticalInfo

internal class VerticalRepositoryImpl(
    private val adTypeService: AdTypeService
) : VerticalRepository {

    /**
     * A failed lookup is returned as-is, with no mapping. A successful one always becomes Right,
     * even when the type maps to UNSUPPORTED, so callers must check the vertical themselves.
     */
    override suspend fun getVertical(adId: Long): Either<Throwable, VerticalInfo> =
        when (val adTypeResult = adTypeService.getSuspending(adId)) {
            is Either.Right -> {
                Vertical.fromAdType(adTypeResult.value.adType)
                    .let {
                        VerticalInfo(
                            vertical = it,
                            adType = adTypeResult.value.adType
                        ).right()
                    }
            }
            is Either.Left -> adTypeResult
        }
}
