/*
 * Builds the frontpage layout to display. It uses the repository's remote layout, or the fallback
 * layout after logging the error when the remote fetch yields a Left. Either result then goes
 * through a sanitizing step that clears the STICKY_TOP style on components whose type is not in
 * allowedStickyTopTypes, so both paths obey the same sticky rule.
 */
package com.oblera.nmp.frontpage.domain.usecases.frontpagelayout

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.FrontpageLayoutRepository
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponentStyle
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageLayout
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.allowedStickyTopTypes
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.withStyle

class GetFrontpageLayoutUseCase(
    private val repository: FrontpageLayoutRepository,
    private val logger: NmpLogWrapper,
) {
    suspend fun execute(): FrontpageLayout {
        val layout =
            repository
                .getLayout()
                .fold(
                    ifLeft = {
                        logger.e(LOG_TAG, it)
                        repository.getFallbackLayout()
                    },
                    ifRight = { it },
                ).sanitizeStickyTopComponents()

        logger.dLocalOnly(
            LOG_TAG,
            "GetFrontpageLayoutUseCase::execute - returning layout with components: ${layout.components.map { it.type }}",
        )
        return layout
    }

    // Components styled STICKY_TOP whose type isn't allowed there lose their style.
    private fun FrontpageLayout.sanitizeStickyTopComponents(): FrontpageLayout {
        // Keeps the list's order and size. For example, a STICKY_TOP component of a disallowed
        // type is logged and replaced by withStyle(null), while every other component passes
        // through unchanged.
        val sanitized = components.map { component ->
            if (component.style == FrontpageComponentStyle.STICKY_TOP &&
                component.type !in allowedStickyTopTypes
            ) {
                logger.e(
                    LOG_TAG,
                    Exception(
                        "Component ${component.type} is not allowed as STICKY_TOP — demoting to content list",
                    ),
                )
                component.withStyle(null)
            } else {
                component
            }
        }
        // Only the components list is swapped; every other layout field is kept.
        return copy(components = sanitized)
    }

    private companion object {
        const val LOG_TAG = "GetFrontpageLayoutUseCase"
    }
}
