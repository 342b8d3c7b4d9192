/*
 * Fetches the remote frontpage layout from the repository and, when that fetch yields a Left,
 * calls the repository's fallback layout getter instead. A Right is only logged. Nothing is
 * returned, so any lasting effect of these calls stays inside the repository.
 */
package com.oblera.nmp.frontpage.domain.usecases.frontpagelayout

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.FrontpageLayoutRepository

class CacheFrontpageLayoutUseCase(
    private val frontpageLayoutRepository: FrontpageLayoutRepository,
    private val logger: NmpLogWrapper,
) {
    suspend fun execute() {
        logger.dLocalOnly(LOG_TAG, "CacheFrontpageLayoutUseCase::execute")
        // The Left value is not inspected or logged, and the fallback call's result is discarded.
        frontpageLayoutRepository
            .getLayout()
            .fold(
                ifLeft = {
                    logger.dLocalOnly(LOG_TAG, "CacheFrontpageLayoutUseCase::remote layout not available, using fallback")
                    frontpageLayoutRepository.getFallbackLayout()
                },
                ifRight = {
                    logger.dLocalOnly(LOG_TAG, "CacheFrontpageLayoutUseCase::remote layout caching succeeded")
                },
            )
    }

    private companion object {
        const val LOG_TAG = "Frontpage"
    }
}
