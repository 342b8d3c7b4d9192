/*
 * Hosts the Compose BroadcastView inside a vertical LinearLayout so it can be placed in XML
 * layouts. The scope comes from the broadcastScope XML attribute during construction and is kept
 * in a plain field. It is passed into the composition each time content is set: at construction,
 * in setBroadcastScope, and again on window attach. The field is not Compose state, so changing it
 * alone would not recompose; each path calls setContent again.
 */
package no.fenrivex.broadcast

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView

/**
 * View holder for compose based BroadcastView
 *
 * This allows the logic of composing the BroadcastView to be hidden while also providing the ability
 * to set the desired scope in the attributes directly.
 */
class BroadcastContainer
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : LinearLayout(context, attrs) {
        // Assigned during init by setupComposeView, so setBroadcastScope and onAttachedToWindow
        // can rely on it after construction.
        private lateinit var composeView: ComposeView
        private var broadcastScope: BroadcastScope = BroadcastScope.DEFAULT_CANDIDATE_WIDE_SCOPE

        init {
            orientation = VERTICAL
            setupComposeView(attrs)
        }

        private fun setupComposeView(attrs: AttributeSet?) {
            attrs?.let {
                context.theme.obtainStyledAttributes(it, R.styleable.BroadcastContainer, 0, 0).apply {
                    // When the attribute is not set, 0 is passed to fromAttrValue.
                    val scope = getInt(R.styleable.BroadcastContainer_broadcastScope, 0)
                    broadcastScope = BroadcastScope.fromAttrValue(scope)
                    // Releases the TypedArray; this must come after every attribute read.
                    recycle()
                }
            }
            composeView =
                ComposeView(context).apply {
                    layoutParams =
                        LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT,
                        )
                    setContent {
                        BroadcastView(broadcastScope = broadcastScope)
                    }
                }
            addView(composeView)
        }

        fun setBroadcastScope(broadcastScope: BroadcastScope) {
            this.broadcastScope = broadcastScope
            composeView.setContent {
                BroadcastView(broadcastScope = broadcastScope)
            }
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            composeView.setContent {
                BroadcastView(broadcastScope = broadcastScope)
            }
        }
    }
