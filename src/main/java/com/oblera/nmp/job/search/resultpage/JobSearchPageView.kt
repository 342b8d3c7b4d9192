package com.oblera.nmp.job.search.resultpage

import android.content.Context
import android.view.View
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageLayout
import com.oblera.nmp.job.search.R

/**
 * The legacy job result page's view (its presenter's JobSearchPageView): the result list that JobSearchAdapter
 * fills, with the error, progress and place handling of the result pages' [SearchResultPageLayout]. A tap on an ad
 * goes to [onItemClicked].
 */
class JobSearchPageView(
    context: Context,
    private val presenter: JobSearchPagePresenter,
    onItemClicked: (adId: Long) -> Unit,
) : SearchResultPageLayout(context, presenter, R.string.job_new_search_unknown_error, presenter::onLoadMoreData) {
    private val adapter = JobSearchAdapter(presenter, presenter.display, BannerPool(context, presenter, false, true), onItemClicked)
    private var audienceView: ObjectPageBannerView? = null

    init {
        recyclerView.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.takeView(this)
    }

    override fun onDetachedFromWindow() {
        presenter.dropView()
        audienceView?.recycle()
        super.onDetachedFromWindow()
    }

    /** Shows [results]; a failed first search shows its error instead of an empty list. */
    fun updateResults(results: SearchResults?, error: Throwable?) {
        adapter.setResult(results)
        showResultsOrError(results != null, error)
    }

    fun cleanAdBanners() = adapter.cleanAdBanners()

    /** Loads the search's audience banner, unseen, so that the ad server counts the audience. */
    fun trackBannerAudienceData(data: AdvertisingData) {
        val view = audienceView ?: ObjectPageBannerView(context, null).apply { visibility = View.GONE }.also {
            audienceView = it
            addView(it)
        }
        view.recycle()
        view.loadAdNoClick(advertisingData = data)
    }
}
