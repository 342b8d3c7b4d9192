package no.fenrivex.suggestions.composables.fashion

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/** Calls [onVisible] once, the first time the element lies on screen with some of its area showing. */
fun Modifier.visibilityModifier(onVisible: () -> Unit): Modifier = composed {
    var reported by remember { mutableStateOf(false) }
    onGloballyPositioned { coordinates ->
        if (!reported && !coordinates.boundsInWindow().isEmpty) {
            reported = true
            onVisible()
        }
    }
}
