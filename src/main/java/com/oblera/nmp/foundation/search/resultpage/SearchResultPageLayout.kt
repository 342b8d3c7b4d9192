package com.oblera.nmp.foundation.search.resultpage

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.oblera.nmp.foundation.advertising.common.ui.showBannerAdInfoBottomSheet as showAdInfoSheet
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.finnrecyclerview.FinnRecyclerView

/**
 * What the verticals' result page views share (the vehicle and job pages): the result list, which asks
 * [locationProcessor]'s page for more as it nears its end ([onLoadMore]), the error text of a failed first search, the
 * progress of a further page, and the place that a sort by distance searches from.
 */
abstract class SearchResultPageLayout(
    context: Context,
    private val locationProcessor: LocationProcessor,
    @StringRes private val errorText: Int,
    onLoadMore: () -> Unit,
) : FrameLayout(context) {
    val recyclerView = FinnRecyclerView(context)
    private val errorView = TextView(context).apply { visibility = GONE; gravity = Gravity.CENTER }
    private val moreProgress = ProgressBar(context).apply { visibility = GONE }

    init {
        recyclerView.setupMoreListener(threshold = 5) { onLoadMore() }
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(moreProgress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    /** A failed first search shows its error instead of an empty list; the progress of a further page ends. */
    protected fun showResultsOrError(hasResults: Boolean, error: Throwable?) {
        errorView.visibility = if (error != null && !hasResults) VISIBLE else GONE
        hideMoreProgress()
    }

    fun setError(@Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        errorView.text = context.getString(errorText)
    }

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
        if (location != null) locationProcessor.searchWithLocation(location) else locationProcessor.onUserCanceledLocation()
    }

    /** The place is asked for once and at once, so there is no request to cancel. */
    fun cancelLocationRequest() = Unit

    /** A banner's info button shows the ad info sheet, whose links open in the browser. */
    fun showBannerAdInfoBottomSheet() = showAdInfoSheet(context) { context, link ->
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
