/*
 * ArticleView inflates a layout holding a heading, an image, a description and two alternative
 * link buttons, and configureContent fills them from an Article plus CTA colors. Text colors are
 * parsed from strings, and the image is loaded and shown only when its URL is non-empty.
 * configureButton then picks one button by the link's active flag, styles it and wires its click
 * to the articleButtonClicked callback with the link URL.
 */
package com.oblera.nmp.companyprofile

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.companyprofile.model.ButtonModel
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacyimageview.imageview.FinnImageView

class ArticleView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val heading: TextView
    private val image: FinnImageView
    private val description: TextView

    /**
     * Receives the article link URL on tap; while null, taps do nothing.
     */
    var articleButtonClicked: ((String) -> Unit)? = null

    init {

        // Inflating first adds the child views, so the lookups below can find them.
        View.inflate(context, R.layout.article_view, this)

        heading = findViewById(R.id.article_heading)
        image = findViewById(R.id.article_image)
        description = findViewById(R.id.article_description)
    }

    fun configureContent(article: Article, ctaButton: ButtonModel, textColor: String) {

        // textColor must be a string Color.parseColor accepts, such as "#333333", or this call
        // throws.
        heading.setTextColor(Color.parseColor(textColor))
        heading.text = article.heading

        // With an empty or null URL the image's visibility is left as it was.
        if (article.media.url.isNotNullOrEmpty()) {
            image.apply {
                loadImageNoFallback(article.media.url)
                visibility = View.VISIBLE
            }
        }

        description.setTextColor(Color.parseColor(textColor))
        description.text = article.ingress

        configureButton(
            article.link.active,
            ctaButton.backgroundColor,
            ctaButton.backgroundActiveColor,
            ctaButton.textColor,
            textColor,
            article.link.text,
            article.link.url,
        )
    }

    private fun configureButton(
        active: Boolean?,
        activeBgColor: String,
        activeRippleColor: String,
        activeTextColor: String,
        notActiveTextColor: String,
        buttonText: String,
        buttonLink: String,
    ) {

        // Active links use the colored CTA button, inactive ones the borderless button
        val button: AppCompatButton = if (active == true) {
            val btn = findViewById<ColoredButton>(R.id.article_link_button)
            btn.setColors(
                activeBgColor,
                activeRippleColor,
                activeTextColor,
            )
            btn
        } else {
            // Both false and null for active end up on this borderless button.
            val btn = findViewById<AppCompatButton>(R.id.article_link_borderless_button)
            btn.setTextColor(Color.parseColor(notActiveTextColor))
            btn
        }
        button.apply {
            text = buttonText
            // Appends the localized open-in-browser string to the label for screen readers.
            contentDescription =
                "$buttonText ${resources.getString(no.fenrivex.dna.R.string.open_in_browser)}"
            // The callback is read at tap time, so one assigned after configureContent still
            // fires.
            setOnClickListener { articleButtonClicked?.invoke(buttonLink) }
            // Only the chosen button is made visible; the other button's visibility is not
            // touched.
            visibility = View.VISIBLE
        }
    }
}
