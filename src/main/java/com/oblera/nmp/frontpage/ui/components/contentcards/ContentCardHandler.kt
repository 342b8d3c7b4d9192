/*
 * Maps the repository's stream of front-page content cards to content-card states, and sends
 * dismiss and click marks back to that same repository.
 */
package com.oblera.nmp.frontpage.ui.components.contentcards

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.ui.ComponentViewState
import com.oblera.nmp.frontpage.ui.components.ComponentHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository

/** Follows the front page's content card; the card itself comes from the marketing SDK. */
internal class ContentCardHandler(
    private val contentCardRepository: ContentCardRepository,
) : ComponentHandler {
    /**
     * Ignores both arguments, so each value the repository's flow emits becomes one ContentCard
     * state.
     */
    override fun resolve(component: FrontpageComponent, isLoggedIn: Boolean): Flow<ComponentViewState> =
        contentCardRepository.contentCardFrontpageFlow.map { ComponentViewState.ContentCard(it) }

    /**
     * Keeps no state here; the repository decides which card counts as current.
     */
    fun dismissCurrentFrontpageCard() = contentCardRepository.dismissCurrentFrontpageCard()

    fun markCurrentFrontpageCardAsClicked() = contentCardRepository.markCurrentFrontpageCardAsClicked()
}
