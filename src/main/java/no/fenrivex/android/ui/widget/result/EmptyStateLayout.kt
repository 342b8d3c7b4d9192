package no.fenrivex.android.ui.widget.result

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import no.fenrivex.styles.R

/** What an empty or error state shows: an image, a text, a background and an optional button. */
data class EmptyStateConfig(
    val icon: Drawable?,
    val text: String,
    val background: Drawable?,
    val buttonConfig: ButtonConfig? = null,
)

/** The button of an empty state: its text and what a click does. */
data class ButtonConfig(val text: String, val listener: View.OnClickListener)

/**
 * A scrolling state view with an image, a centred text and a button, filled from an
 * [EmptyStateConfig].
 */
open class EmptyStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs) {

    private val imageView = ImageView(context)
    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private val button = Button(context)

    init {
        addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                val padding = (24 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                addView(imageView)
                addView(textView)
                addView(button)
            },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
        )
    }

    private var emptyText: CharSequence? = null

    /** The texts a screen gave a mode in place of the built-in ones (setDescriptionAndTitle). */
    private val modeTexts = mutableMapOf<FinnResultLayout.FinnResultLayoutMode, String>()

    /** The layout's empty_title and empty_message attributes: the text the EMPTY mode shows. */
    fun applyCustomAttributes(attributes: TypedArray) {
        emptyText = listOfNotNull(
            attributes.getString(R.styleable.FinnResultLayout_empty_title),
            attributes.getString(R.styleable.FinnResultLayout_empty_message),
        ).joinToString("\n").ifEmpty { null }
        attributes.getDrawable(R.styleable.FinnResultLayout_empty_icon)?.let(imageView::setImageDrawable)
            ?: run { imageView.visibility = GONE }
        button.visibility = GONE
    }

    /** The text of [mode]: the empty text, or the connection or server error with [appendText] below. */
    fun setResultMode(mode: FinnResultLayout.FinnResultLayoutMode, appendText: String?) {
        val text = modeTexts[mode] ?: when (mode) {
            FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR -> context.getString(no.fenrivex.dna.R.string.network_error_message)
            FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR -> context.getString(no.fenrivex.dna.R.string.server_error_message)
            else -> emptyText
        }
        textView.text = listOfNotNull(text, appendText).joinToString("\n")
    }

    /** The text that [mode] shows from now on: [title] over [description]. */
    fun setDescriptionAndTitle(mode: FinnResultLayout.FinnResultLayoutMode, description: String, title: String?) {
        modeTexts[mode] = listOfNotNull(title, description).joinToString("\n")
        textView.text = modeTexts[mode]
    }

    /** A "Try again" button under the text that runs [action], as a screen's error state offers it; none without one. */
    fun setRetryAction(action: (() -> Unit)?) {
        button.visibility = if (action == null) GONE else VISIBLE
        if (action == null) return
        button.setText(no.fenrivex.dna.R.string.try_again)
        button.setOnClickListener { action() }
    }

    fun setConfig(config: EmptyStateConfig) {
        imageView.setImageDrawable(config.icon)
        imageView.visibility = if (config.icon == null) GONE else VISIBLE
        textView.text = config.text
        config.background?.let { background = it }
        val buttonConfig = config.buttonConfig
        button.visibility = if (buttonConfig == null) GONE else VISIBLE
        button.text = buttonConfig?.text
        button.setOnClickListener(buttonConfig?.listener)
    }
}

/** Ends the loading: hides the progress frame and shows [errorView] filled from [config]. */
fun showError(progressBar: FrameLayout, errorView: EmptyStateLayout, config: EmptyStateConfig) {
    progressBar.visibility = View.GONE
    errorView.setConfig(config)
    errorView.visibility = View.VISIBLE
}
