/*
 * Suspending layout load that reports failure as the Left of an Either, plus a synchronous
 * fallback layout and a cache-clearing call.
 */
package com.oblera.nmp.frontpage.domain.datainterfaces

import arrow.core.Either
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageLayout

interface FrontpageLayoutRepository {
    suspend fun getLayout(): Either<Throwable, FrontpageLayout>
    fun getFallbackLayout(): FrontpageLayout
    fun clearCache()
}
