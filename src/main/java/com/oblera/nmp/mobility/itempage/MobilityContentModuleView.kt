/*
 * Renders a card with an optional brand logo and a row or column of article views built from a
 * ContentModel, and reports an in-view event and per-link click events to the Pulse tracker. After
 * inflation, setData stores the ad id, colors the card and logo, then adds one ArticleView per
 * article, stacked vertically or spread in equal-weight columns according to the horizontal XML
 * attribute. A click on an article button opens its link through Auth and records a click event
 * carrying the article's index. Subscriptions from opened links are collected and cleared when the
 * view detaches.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.card.MaterialCardView
import com.oblera.nmp.companyprofile.ArticleView
import com.oblera.nmp.companyprofile.model.ContentModel
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView

import org.koin.core.context.GlobalContext

/**
 *
 *
 * This module show articles and a logo, we show this data:
 *
 * - Logo (if available)
 * - Article list
 *
 * The UI layout can be one Article per row following a vertical layout, or the article
 * can be shown horizontal depending if the orientation is horizontal or vertical.
 *
 * The columns with the "horizontal" == true is for horizontal orientation (like a table) or "horizontal" == false
 * for vertical orientation (regular flow as we have in a Phone).
 */
class MobilityContentModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MaterialCardView(context, attrs, defStyleAttr) {
    /**
     * Written by setData and read when tracking events fire, so any event sent before setData
     * carries 0.
     */
    var adId: Long = 0
    /**
     * Resolved from the Koin root scope on first access, which here is the first link click.
     */
    private val auth: Auth by lazy(AuthProvider(GlobalContext.get().scopeRegistry.rootScope))
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()
    /**
     * Starts empty and is only read when building tracking events.
     */
    private var orgName: String = ""
    /**
     * Holds link-opening subscriptions so onDetachedFromWindow can clear them.
     */
    private val disposable = CompositeDisposable()

    private val articleList: LinearLayoutCompat
    /**
     * Set once from the XML horizontal attribute; false selects the vertical phone layout.
     */
    private var horizontal = false

    init {
        // Attaching to this card must happen before findViewById, which searches the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.mobility_content_module_view, this, true)

        articleList = findViewById(R.id.article_list)
        // The lambda reads orgName and adId when it runs, not when it is registered.
        ViewUtil.runWhenVisible(this) {
            pulseTrackerHelper.track(MotorTrackingImpl.trackInviewContentModule(orgName = orgName, adId = adId))
        }

        // Skipped in the layout editor and when built without attributes, leaving horizontal
        // false.
        if (!isInEditMode && attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.MobilityContentModuleView
            ).apply {
                horizontal = getBoolean(R.styleable.MobilityContentModuleView_horizontal, horizontal)
                // The TypedArray is recycled once the single attribute has been read.
                recycle()
            }
        }
    }

    /**
     * Entry point after inflation: stores the ad id, styles the card and logo, then appends one
     * ArticleView per article.
     */
    fun setData(content: ContentModel, pulseVertical: PulseVertical) {
        adId = content.adId
        populateContentModule(content)
        populateArticles(content, pulseVertical)
    }

    private fun populateContentModule(content: ContentModel) {
        visibility = View.VISIBLE
        // The card itself is made transparent so only the inner content view shows
        // content.backgroundColor.
        setBackgroundColor(context.resources.getColor(no.fenrivex.dna.R.color.transparent, null))
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
        // backgroundColor must be a valid color string such as #RRGGBB.
        findViewById<View>(R.id.content).setBackgroundColor(Color.parseColor(content.backgroundColor))

        // A blank logoUrl leaves the logo view with its inflated visibility.
        if (content.logoUrl.isNotBlank()) {
            populateLogo(content.logoUrl, content.logoBackgroundColor)
        }
    }

    private fun populateLogo(logoUrl: String, logoBgColor: String) {
        val image = findViewById<FinnImageView>(R.id.brand_logo)
        image.loadImageNoFallback(logoUrl)
        image.visibility = View.VISIBLE
        // logoBgColor also goes through Color.parseColor and must be parseable.
        image.setBackgroundColor(Color.parseColor(logoBgColor))
    }

    private fun populateArticles(content: ContentModel, pulseVertical: PulseVertical) {
        if (horizontal) {
            populateArticlesTablet(content, pulseVertical)
        } else {
            populateArticlesPhone(content, pulseVertical)
        }
    }

    private fun populateArticlesPhone(content: ContentModel, pulseVertical: PulseVertical) {
        articleList.orientation = LinearLayoutCompat.VERTICAL
        // innerIndex is captured per article and later reported as the clicked article's position.
        for ((innerIndex, article) in content.articles.withIndex()) {
            val articleView = ArticleView(context)
            articleView.configureContent(article, content.ctaButton, content.textColor)
            articleView.setArticleButtonClicked {
                openUri(article.link.active, pulseVertical, innerIndex, it)
            }
            articleList.addView(articleView)
        }
    }

    private fun populateArticlesTablet(content: ContentModel, pulseVertical: PulseVertical) {
        // Equal columns: weightSum equals the article count and each view gets weight 1, so 3
        // articles take a third of the width each.
        articleList.weightSum = content.articles.size.toFloat()
        articleList.orientation = LinearLayoutCompat.HORIZONTAL

        for ((innerIndex, article) in content.articles.withIndex()) {
            val articleView = ArticleView(context)
            articleView.configureContent(article, content.ctaButton, content.textColor)
            articleView.setArticleButtonClicked {
                openUri(article.link.active, pulseVertical, innerIndex, it)
            }
            articleList.addView(articleView)

            // Read after addView, when the list has given the view its layout params.
            val params = articleView.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            params.width = LayoutParams.MATCH_PARENT
            params.height = LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * active is only forwarded to the click event; the link opens whatever its value.
     */
    private fun openUri(
        active: Boolean?,
        pulseVertical: PulseVertical,
        index: Int,
        uri: String,
    ) {
        // The returned Disposable is kept so the pending open can be cancelled on detach.
        disposable.add(auth.openExternalLink(context, uri))
        pulseTrackerHelper.track(
            MotorTrackingImpl.trackClickOnContentModuleLink(
                active,
                pulseVertical,
                index,
                uri,
                orgName,
                adId.toString()
            )
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, leaves the container usable if the view is attached again.
        disposable.clear()
    }
}
