/*
 * Collects side effects while in composition, passing each one to a collector that is given the
 * Android context, a composition-scoped coroutine scope and the callback.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext

import kotlinx.coroutines.flow.SharedFlow

import no.fenrivex.mypage.contentcardpreview.ContentCardSideEffect

@Composable
fun SideEffectHandler(
    sideEffectFlow: SharedFlow<ContentCardSideEffect>,
    onSideEffect: (ContentCardSideEffect) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keying on the flow restarts collection only when a different flow instance is passed, and
    // collection stops when the composable leaves composition.
    LaunchedEffect(sideEffectFlow) {
        sideEffectFlow.collect(SideEffectCollector(scope, context, onSideEffect))
    }
}
