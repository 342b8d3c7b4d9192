/*
 * Renders NotificationToggleCard with a remembered Boolean state that starts at false. Each toggle
 * writes the new value back through setNotificationState, so the card recomposes with it.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

internal object `ComposableSingletons$NotificationToggleCardKt` {
    internal val `lambda$_1112795906`: @Composable () -> Unit = {
        val notificationState: MutableState<Boolean> = remember { mutableStateOf(false) }
        NotificationToggleCard(checked = notificationState.value, onCheckedChange = { value: Boolean ->
            setNotificationState(notificationState, value)
        })
    }

    /**
     * This is the only writer of the state, and assigning value makes the card recompose.
     */
    private fun setNotificationState(notificationState: MutableState<Boolean>, value: Boolean) {
        notificationState.value = value
    }
}
