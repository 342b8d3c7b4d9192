/*
 * Connects a SelectorViewModel to a NewAdNavigation: while the screen is composed, a coroutine
 * collects the view model's side effects and turns each into the matching navigation call with the
 * current context.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectionSideEffect
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation

/** Runs the selector's side effects against [navigation] while the calling screen is composed. */
@Composable
fun SelectionSideEffectHandler(viewModel: SelectorViewModel, navigation: NewAdNavigation) {
    val context = LocalContext.current
    // Keyed on both arguments, so a new view model or navigation cancels the old collection and
    // starts a new one, and leaving composition cancels it. The flow keeps no replay, so effects
    // emitted while nothing collects are not delivered.
    LaunchedEffect(viewModel, navigation) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                is SelectionSideEffect.ToMarketSelector ->
                    navigation.toMarketSelector(context, effect.isUserVerified, effect.marketGroup)
                is SelectionSideEffect.ToMarketSegmentSelector ->
                    navigation.toMarketSegmentSelector(context, effect.isUserVerified, effect.market)
                is SelectionSideEffect.ToEditor -> navigation.toEditor(context, effect.segment)
                is SelectionSideEffect.ToBrowser -> navigation.toBrowser(context, effect.url)
                SelectionSideEffect.GoBack -> navigation.goBack(context)
            }
        }
    }
}
