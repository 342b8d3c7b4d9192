package no.fenrivex.bap.composables.profile

import androidx.compose.runtime.Composable

/**
 * Held in an object, so every caller shares one lambda instance.
 */
internal object `ComposableSingletons$ProfileSectionKt` {
    // Shared composable lambda that renders the profile tooltip
    internal val `lambda$974930892`: @Composable () -> Unit = {
        Tooltip()
    }
}
