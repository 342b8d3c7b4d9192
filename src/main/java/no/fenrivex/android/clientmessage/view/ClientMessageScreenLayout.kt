/*
 * A full-screen scrolling view that displays a client message inside a given container.
 * handleMessage is the entry point: a non-null message adds a layout tagged with the message's
 * hashCode, and a repeat call with an equal message adds nothing. A null message removes every
 * such layout from the container. Inside a CoordinatorLayout, the added view gets AppBarLayout's
 * scrolling behaviour.
 */
package no.fenrivex.android.clientmessage.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import no.fenrivex.android.clientmessage.R
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.model.ClientMessageType

@SuppressLint("ViewConstructor")
class ClientMessageScreenLayout(context: Context) : NestedScrollView(context) {

    private val imageView: ImageView
    private val contentLayout: ClientMessageContentLayout

    init {
        inflate(context, R.layout.client_message_screen, this)

        imageView = findViewById(R.id.message_icon)
        contentLayout = findViewById(R.id.message_content_layout)

        // addView converts these params to the container's own type, which is how the later cast
        // to CoordinatorLayout.LayoutParams can succeed; isFillViewport stretches short content to
        // the full height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        isFillViewport = true
    }

    private fun populate(message: ClientMessage) {
        // An unrecognised message leaves the view attached but GONE and still tagged, so repeat
        // calls with it add nothing.
        visibility =
            if (message.type != ClientMessageType.UNKNOWN) View.VISIBLE else View.GONE

        if (visibility == View.VISIBLE) {
            contentLayout.populate(message)
        }
    }

    companion object {

        /**
         * Returns true whenever a message is given, even one that ends up hidden, and false after
         * clearing the container.
         */
        fun handleMessage(containerView: ViewGroup, message: ClientMessage?): Boolean {
            if (message != null) {
                showIn(containerView, message)
                return true
            }
            removeAnyFrom(containerView)

            return false
        }

        private fun showIn(viewGroup: ViewGroup, message: ClientMessage) {
            // Equal hashCodes count as already shown; a message with a different hashCode adds
            // another layout alongside any existing one.
            val viewTag: Int = message.hashCode()
            if (viewGroup.findViewWithTag<View>(viewTag) != null) {
                return
            }
            val messageLayout = ClientMessageScreenLayout(viewGroup.context)
            viewGroup.addView(messageLayout)

            messageLayout.tag = viewTag
            messageLayout.populate(message)

            if (viewGroup is CoordinatorLayout) {
                messageLayout.layoutParams =
                    (messageLayout.layoutParams as? CoordinatorLayout.LayoutParams)
                        ?.apply { behavior = AppBarLayout.ScrollingViewBehavior() }
            }
        }

        private fun removeAnyFrom(viewGroup: ViewGroup) {
            // toList copies the matches first, so removing views does not disturb the children
            // sequence being iterated.
            viewGroup.children
                .filter { view -> view is ClientMessageScreenLayout }
                .toList()
                .forEach { view -> viewGroup.removeView(view) }
        }

    }

}
