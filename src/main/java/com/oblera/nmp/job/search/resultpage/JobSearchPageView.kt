package com.oblera.nmp.job.search.resultpage

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.job.search.R
import no.fenrivex.finnrecyclerview.FinnRecyclerView

/**
 * The legacy job result page's view (its presenter's JobSearchPageView): the result list that JobSearchAdapter
 * fills, the error text of a failed search and the progress of a further page. A tap on an ad goes to [onItemClicked].
 */
class JobSearchPageView(
    context: Context,
    private val presenter: JobSearchPagePresenter,
    onItemClicked: (adId: Long) -> Unit,
) : FrameLayout(context) {
    val recyclerView = FinnRecyclerView(context)
    private val adapter = JobSearchAdapter(presenter, presenter.display, BannerPool(context, presenter, false, true), onItemClicked)
    private val errorView = TextView(context).apply { visibility = GONE; gravity = Gravity.CENTER }
    private val moreProgress = ProgressBar(context).apply { visibility = GONE }
    private var audienceView: ObjectPageBannerView? = null

    init {
        recyclerView.adapter = adapter
        recyclerView.setupMoreListener(threshold = 5) { presenter.onLoadMoreData() }
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(moreProgress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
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
        errorView.visibility = if (error != null && results == null) VISIBLE else GONE
        hideMoreProgress()
    }

    fun setError(throwable: Throwable) {
        errorView.text = context.getString(R.string.job_new_search_unknown_error)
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

    /** The ad info sheet (AdBannerInfoBottomSheet) stays out of the build (its layout is named in no R.java), so a banner's info button shows nothing. */
    fun showBannerAdInfoBottomSheet() = Unit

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
