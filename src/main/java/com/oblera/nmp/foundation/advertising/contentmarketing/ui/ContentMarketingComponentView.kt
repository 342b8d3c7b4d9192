/*
 * Shows one content marketing card: it loads the image and logo, sets the title, and fills the
 * upper text and sponsor line only when they have content. Assigning a model through the viewModel
 * property or setup binds it at once, and a click on the card opens the model's href in a new task
 * and then reports the click. When the model is part of a multi-column row, the card hides its own
 * ribbon and uses smaller text.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.card.MaterialCardView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.contentmarketing.ContentMarketingPulseTracking
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingComponentViewModel

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView

import org.koin.core.context.GlobalContext

open class ContentMarketingComponentView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    // The root scope is resolved on construction, the tracking instance on first use
    private val pulseTracking: ContentMarketingPulseTracking by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<ContentMarketingPulseTracking>() }
    }
    private val imageView: FinnImageView by ViewUtil.find(this, R.id.image)
    private val logoView: FinnImageView by ViewUtil.find(this, R.id.logo)
    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val upperTitleView: TextView by ViewUtil.find(this, R.id.description)
    private val companyView: TextView by ViewUtil.find(this, R.id.company)
    private val ribbonContainerView: LinearLayout by ViewUtil.find(this, R.id.content_marketing_ribbon_container)
    private val cardView: MaterialCardView by ViewUtil.find(this, R.id.banner_cm_grid_card)


    /**
     * Assigning null stores null but leaves the previously bound content on screen; only a
     * non-null value is bound.
     */
    var viewModel: ContentMarketingComponentViewModel? = null
        set(value) {
            field = value
            value?.let {
                bindViewModel(it)
            }
        }

    /**
     * Returns the same view so the caller can inflate, cast and bind in one expression.
     */
    fun setup(model: ContentMarketingComponentViewModel): ContentMarketingComponentView {
        this.viewModel = model
        return this
    }

    private fun bindViewModel(viewModel: ContentMarketingComponentViewModel) {
        imageView.loadAdImageWithPlaceholder(viewModel.imageUrl, UrlResolver.AddUrlDim.NONE)
        logoView.loadImageNoFallback(viewModel.logoUrl)
        titleView.text = viewModel.title
        // Tracking sits inside the same try as opening the link, so if building or starting the
        // intent throws, the error is logged and no click is reported.
        cardView.setOnClickListener {
            try {
                onClickOpenHrefNewTask(viewModel.href)
                pulseTracking.trackClick(
                    id = viewModel.id,
                    href = viewModel.href,
                    vertical = viewModel.vertical,
                    isMultipleColumnsVisible = viewModel.isMultipleView,
                    listIndex = viewModel.listIndex
                )
            } catch (ex: Exception) {
                NmpLog.e(
                    this, "Cannot open content marketing url $ex"
                )
            }

        }
        // Blank or null text leaves the view at whatever visibility the layout gives it; populate
        // is the only place in this class that makes it visible.
        if (!viewModel.text.isNullOrBlank()) {
            upperTitleView.populate(viewModel.text)
        }
        if (!viewModel.sponsoredBy.isNullOrBlank()) {
            companyView.populate(viewModel.sponsoredBy)
        }
        // Nothing here undoes these changes, so binding a single-view model after a multi-view one
        // keeps the ribbon hidden and the smaller text sizes.
        if (viewModel.isMultipleView) {
            supportMultipleView()
        }
    }

    private fun supportMultipleView() {
        ribbonContainerView.visibility = GONE
        // TextView.setTextSize(float) takes scaled pixels, so these are 16sp and 14sp.
        titleView.textSize = 16f
        upperTitleView.textSize = 14f
    }

    private fun onClickOpenHrefNewTask(href: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(href))
        // Without this flag, starting an activity from a non-activity context would fail.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun TextView.populate(text: String?) {
        this.text = text
        this.visibility = VISIBLE
    }

}
