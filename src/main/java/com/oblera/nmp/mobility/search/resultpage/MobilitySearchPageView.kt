package com.oblera.nmp.mobility.search.resultpage

import android.app.AlertDialog
import android.content.Context
import io.reactivex.disposables.Disposable
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageLayout
import com.oblera.nmp.mobility.search.actions.MotorPromo
import com.oblera.nmp.mobility.search.searchresults.domain.model.HighlightData
import no.fenrivex.dna.R
import no.fenrivex.searchdata.SearchHintState

/**
 * The vehicle result page's view (its presenter's MobilitySearchPageView): the result list that MobilitySearchAdapter
 * fills (its banners preloaded ahead of the scroll), with the error, progress and place handling of the result pages'
 * [SearchResultPageLayout]. A tap on a vehicle is tracked and goes to [onItemClicked].
 */
class MobilitySearchPageView(
    context: Context,
    private val presenter: MobilitySearchPagePresenter,
    onItemClicked: (adId: Long) -> Unit,
) : SearchResultPageLayout(context, presenter, R.string.generic_error, presenter::onLoadMoreData) {
    private val bannerPool = BannerPool(context, presenter, false, true)
    private val adapter = MobilitySearchAdapter(presenter, presenter.display, bannerPool) { trackingType ->
        presenter.onTrackSearchResultClicked(trackingType)
        onItemClicked(trackingType.adId.toLong())
    }
    private val bannerPreloader = MobilitySearchResultBannerPreloader(recyclerView, bannerPool, adapter)

    init {
        recyclerView.adapter = adapter
    }

    private var motorPromoDisposable: Disposable? = null
    private var searchHintDisposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.takeView(this)
        // The motor promotion stands among the results while the presenter says it is on.
        motorPromoDisposable = presenter.getMotorPromoState().subscribe { visible ->
            if (visible) adapter.showSearchAction(MotorPromo) else adapter.hideSearchAction(MotorPromo)
        }
        // So does the hint to save the search while the presenter offers it.
        searchHintDisposable = presenter.searchHintState.subscribe { state ->
            if (state == SearchHintState.VISIBLE) adapter.showSearchAction(SaveSearchHintHeader) else adapter.hideSearchAction(SaveSearchHintHeader)
        }
    }

    override fun onDetachedFromWindow() {
        motorPromoDisposable?.dispose()
        searchHintDisposable?.dispose()
        presenter.dropView()
        super.onDetachedFromWindow()
    }

    /** Shows [results]; a failed first search shows its error instead of an empty list. */
    fun updateResults(results: SearchResults?, error: Throwable?) {
        adapter.setResult(results)
        bannerPreloader.onInitialResults()
        showResultsOrError(results != null, error)
    }

    fun cleanAdBanners() = adapter.cleanAdBanners()

    /** The vehicle's highlights that tell more: each one's title and text. */
    fun showHighlightDescription(highlightData: HighlightData) {
        val descriptions = highlightData.highlights.mapNotNull { it.description }
        AlertDialog.Builder(context)
            .setMessage(descriptions.joinToString("\n\n") { "${it.title}\n${it.description}" })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
