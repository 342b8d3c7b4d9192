/*
 * Hosts Compose content in a classic View. setContent stores the lambda in snapshot state, and
 * Content draws whatever is stored, or nothing while the store is empty.
 */
package no.fenrivex.ui.components.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

/** A view that shows one piece of Compose content, set with setContent, also inside a list. */
open class SingleItemRecyclerComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Because the lambda is kept in mutableStateOf, setting a new one recomposes the existing
     * composition, so a reused row needs no new view.
     */
    private var composeContent: (@Composable () -> Unit)? by mutableStateOf(null)

    fun setContent(content: @Composable () -> Unit) {
        composeContent = content
        // If the view is already attached, the composition is created at once. Otherwise,
        // AbstractComposeView creates it when the view is attached.
        if (isAttachedToWindow) createComposition()
    }

    @Composable
    override fun Content() {
        composeContent?.invoke()
    }
}
