package com.oblera.nmp.mobility.search.resultpage

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.mobility.search.actions.MotorPromo
import com.oblera.nmp.mobility.search.searchresults.domain.model.HighlightData
import no.fenrivex.dna.R
import no.fenrivex.finnrecyclerview.FinnRecyclerView

/**
 * The vehicle result page's view (its presenter's MobilitySearchPageView): the result list that MobilitySearchAdapter
 * fills (its banners preloaded ahead of the scroll), the error text of a failed search and the progress of a further
 * page. A tap on a vehicle is tracked and goes to [onItemClicked].
 */
class MobilitySearchPageView(
    context: Context,
    private val presenter: MobilitySearchPagePresenter,
    onItemClicked: (adId: Long) -> Unit,
) : FrameLayout(context) {
    val recyclerView = FinnRecyclerView(context)
    private val bannerPool = BannerPool(context, presenter, false, true)
    private val adapter = MobilitySearchAdapter(presenter, presenter.display, bannerPool) { trackingType ->
        presenter.onTrackSearchResultClicked(trackingType)
        onItemClicked(trackingType.adId.toLong())
    }
    private val bannerPreloader = MobilitySearchResultBannerPreloader(recyclerView, bannerPool, adapter)
    private val errorView = TextView(context).apply { visibility = GONE; gravity = Gravity.CENTER }
    private val moreProgress = ProgressBar(context).apply { visibility = GONE }

    init {
        recyclerView.adapter = adapter
        recyclerView.setupMoreListener(threshold = 5) { presenter.onLoadMoreData() }
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(moreProgress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    private var motorPromoDisposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.takeView(this)
        // The motor promotion stands among the results while the presenter says it is on.
        motorPromoDisposable = presenter.getMotorPromoState().subscribe { visible ->
            if (visible) adapter.showSearchAction(MotorPromo) else adapter.hideSearchAction(MotorPromo)
        }
    }

    override fun onDetachedFromWindow() {
        motorPromoDisposable?.dispose()
        presenter.dropView()
        super.onDetachedFromWindow()
    }

    /** Shows [results]; a failed first search shows its error instead of an empty list. */
    fun updateResults(results: SearchResults?, error: Throwable?) {
        adapter.setResult(results)
        bannerPreloader.onInitialResults()
        errorView.visibility = if (error != null && results == null) VISIBLE else GONE
        hideMoreProgress()
    }

    fun setError(throwable: Throwable) {
        errorView.text = context.getString(R.string.generic_error)
    }

    fun cleanAdBanners() = adapter.cleanAdBanners()

    fun showMoreProgress() {
        moreProgress.visibility = VISIBLE
    }

    fun hideMoreProgress() {
        moreProgress.visibility = GONE
    }

    /** A sort by distance searches from the device's last known place, or drops the sort without one. */
    @SuppressLint("MissingPermission")
    fun getLocation() {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val location = if (granted) {
            context.getSystemService(LocationManager::class.java)?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } else {
            null
        }
        if (location != null) presenter.searchWithLocation(location) else presenter.onUserCanceledLocation()
    }

    /** The place is asked for once and at once, so there is no request to cancel. */
    fun cancelLocationRequest() = Unit

    /** The ad info sheet (AdBannerInfoBottomSheet) stays out of the build, so a banner's info button shows nothing. */
    fun showBannerAdInfoBottomSheet() = Unit

    /** The vehicle's highlights that tell more: each one's title and text. */
    fun showHighlightDescription(highlightData: HighlightData) {
        val descriptions = highlightData.highlights.mapNotNull { it.description }
        AlertDialog.Builder(context)
            .setMessage(descriptions.joinToString("\n\n") { "${it.title}\n${it.description}" })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
