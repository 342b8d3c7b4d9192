/*
 * Builds a vertical box from two TextViews made in code, a bold heading above a grey body, both
 * hidden until given text. applyStyle replaces the background with a fresh rounded drawable filled
 * and outlined in its style's colours; INFO applies from the start.
 */
package no.fenrivex.legacytext.textbox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A box with rounded corners that shows a heading over a body text, coloured by its [BoxStyle]
 * (an error, a warning, ...). A heading or body that is not set stays hidden.
 */
open class RoundedBoxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Packed ARGB colours; the literals are Long because they exceed Int range, hence toInt().
     */
    enum class BoxStyle(val background: Int, val border: Int) {
        INFO(0xFFE6F3FF.toInt(), 0xFF3F8AE0.toInt()),
        WARNING(0xFFFFF4E0.toInt(), 0xFFE08A00.toInt()),
        ERROR(0xFFFDECEC.toInt(), 0xFFD93232.toInt()),
    }

    /**
     * Keeps the current font family and only adds bold.
     */
    private val headingView = TextView(context).apply { textSize = 16f; setTypeface(typeface, android.graphics.Typeface.BOLD) }
    private val bodyView = TextView(context)

    init {
        orientation = VERTICAL
        // 16dp in pixels: at density 2.0 this gives 32px on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        headingView.setTextColor(Color.BLACK)
        bodyView.setTextColor(Color.DKGRAY)
        addView(headingView)
        addView(bodyView)
        headingView.visibility = View.GONE
        bodyView.visibility = View.GONE
        // Applied here so the box has its background before any caller picks a style.
        applyStyle(BoxStyle.INFO)
    }

    fun setHeading(@StringRes heading: Int) = setHeadingText(context.getString(heading))

    fun setHeadingText(heading: CharSequence?) {
        headingView.text = heading
        // Null or empty text uses GONE, so the empty heading takes no space and the body moves up.
        headingView.visibility = if (heading.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setBody(@StringRes body: Int) = setBodyText(context.getString(body))

    fun setBodyText(body: CharSequence?) {
        bodyView.text = body
        bodyView.visibility = if (body.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Each call sets a new drawable: an 8dp corner radius and a 1dp stroke truncated to whole
     * pixels (density 1.5 gives 1px).
     */
    fun applyStyle(style: BoxStyle) {
        background = GradientDrawable().apply {
            cornerRadius = 8 * resources.displayMetrics.density
            setColor(style.background)
            setStroke((1 * resources.displayMetrics.density).toInt(), style.border)
        }
    }
}
