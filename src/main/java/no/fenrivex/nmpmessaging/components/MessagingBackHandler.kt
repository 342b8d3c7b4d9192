package no.fenrivex.nmpmessaging.components

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf

/**
 * Composition local through which a back press interceptor is told whether messaging will handle back presses
 */
val LocalBackPressInterceptor = compositionLocalOf<BackPressInterceptor?> { null }

@Composable
internal fun MessagingBackHandler(
    enabled: Boolean = true,
    onBack: () -> Unit,
) {
    val backPressInterceptor = LocalBackPressInterceptor.current
    // Runs after every successful composition, so the interceptor always sees the latest enabled
    // value. Nothing happens when none is provided.
    SideEffect {
        backPressInterceptor?.setWillHandleBackPress(enabled)
    }
    BackHandler(enabled = enabled, onBack = onBack)
}
