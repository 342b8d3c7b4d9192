package com.oblera.nmp.frontpage.integration

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.usecases.frontpagelayout.CacheFrontpageLayoutUseCase

/** What other parts of the app may ask of the front page: warming its layout cache ahead of the first visit. */
class FrontPageFacade(
    private val cacheFrontpageLayoutUseCase: CacheFrontpageLayoutUseCase,
    private val logger: NmpLogWrapper,
) {
    suspend fun prefetchLayout() {
        logger.dLocalOnly("Frontpage", "FrontPageFacade::prefetchLayout")
        cacheFrontpageLayoutUseCase.execute()
    }
}
