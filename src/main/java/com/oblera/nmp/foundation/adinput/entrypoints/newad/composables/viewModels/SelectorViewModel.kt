/*
 * Turns taps in the market selectors into navigation side effects: each event or click handler
 * builds one SelectionSideEffect and emits it on a shared flow that SelectionSideEffectHandler
 * collects. The verified flag is set through setVerified and copied into every market or segment
 * selector effect when that effect is built, so it must be set before the taps it should affect.
 * Entries marked external lead to the browser instead of the next selector.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketAction
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import no.fenrivex.android.AppEnvironment

/** A tap on the market group list or the market selector. */
sealed interface SelectionViewEvent {
    data class MarketGroupClick(val marketGroup: AdInputMarketGroup) : SelectionViewEvent
    data class MarketClick(val market: AdInputMarket) : SelectionViewEvent
    data object MarketSelectorClick : SelectionViewEvent
}

/** Where a selection leads; SelectionSideEffectHandler runs it against the screen's navigation. */
sealed interface SelectionSideEffect {
    data class ToMarketSelector(val isUserVerified: Boolean, val marketGroup: AdInputMarketGroup) : SelectionSideEffect
    data class ToMarketSegmentSelector(val isUserVerified: Boolean, val market: AdInputMarket) : SelectionSideEffect
    data class ToEditor(val segment: AdInputMarketSegment) : SelectionSideEffect
    data class ToBrowser(val url: String) : SelectionSideEffect
    data object GoBack : SelectionSideEffect
}

/**
 * The choices of the market selectors: a group opens its markets, a market its segments, a segment
 * the editor of its vertical. External entries open their web page.
 */
class SelectorViewModel : ViewModel() {

    /**
     * Stays false until setVerified is called, and is read only when an effect is built, so later
     * changes do not touch effects already emitted.
     */
    private var isUserVerified = false

    /**
     * With no subscriber the flow drops emissions. With a slow subscriber it buffers a single
     * pending effect and drops the oldest on overflow, so tryEmit never suspends or fails.
     */
    private val _sideEffects = MutableSharedFlow<SelectionSideEffect>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val sideEffects: SharedFlow<SelectionSideEffect> = _sideEffects.asSharedFlow()

    fun setVerified(isVerified: Boolean) {
        isUserVerified = isVerified
    }

    fun executeEvent(event: SelectionViewEvent) {
        _sideEffects.tryEmit(
            when (event) {
                is SelectionViewEvent.MarketGroupClick -> with(event.marketGroup) {
                    // An external group without a link falls through to the market selector, since
                    // both conditions must hold.
                    if (isExternal && externalLink != null) {
                        SelectionSideEffect.ToBrowser(externalLink)
                    } else {
                        SelectionSideEffect.ToMarketSelector(isUserVerified, this)
                    }
                }
                is SelectionViewEvent.MarketClick -> with(event.market) {
                    if (isExternal && externalLink != null) {
                        SelectionSideEffect.ToBrowser(externalLink)
                    } else {
                        SelectionSideEffect.ToMarketSegmentSelector(isUserVerified, this)
                    }
                }
                // A tap on the market selector itself leads back.
                SelectionViewEvent.MarketSelectorClick -> SelectionSideEffect.GoBack
            },
        )
    }

    fun onBackClick() {
        _sideEffects.tryEmit(SelectionSideEffect.GoBack)
    }

    fun onHelpClick() {
        // The help page is the environment's web server address with HELP_PATH appended as is.
        _sideEffects.tryEmit(SelectionSideEffect.ToBrowser(AppEnvironment.webServer + HELP_PATH))
    }

    fun onSegmentClick(segment: AdInputMarketSegment) {
        _sideEffects.tryEmit(
            if (segment.isExternal) {
                // Unlike groups and markets, a segment goes to the browser on isExternal alone,
                // without checking its link.
                SelectionSideEffect.ToBrowser(segment.externalLink)
            } else {
                SelectionSideEffect.ToEditor(segment)
            },
        )
    }

    fun onActionClick(action: AdInputMarketAction) {
        _sideEffects.tryEmit(SelectionSideEffect.ToBrowser(action.externalLink))
    }

    private companion object {
        /** The web page that explains creating an ad. */
        const val HELP_PATH = "create-item/help"
    }
}
