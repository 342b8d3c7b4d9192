/*
 * A link list on the job item page that fills itself from the presenter's current result and
 * routes clicks on its links. The view's resource entry name picks which link list it shows and
 * whether its title is shown. The report link asks for login before navigating and is tracked. Any
 * other link goes to the presenter, tagged with its identifier.
 */
package com.oblera.nmp.job.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import com.oblera.nmp.job.itempage.results.ObjectResults
import com.oblera.nmp.job.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.AdLinksView
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.loginui.Session
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class CommonAdLinksView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AdLinksView(context, attrs) {

    /**
     * Uses the presenter from the context's Koin scope if there is one, else the root scope's; it
     * is resolved on first access.
     */
    private val presenter: JobItemPagePresenter by lazy {
        (context.getKoinScope()?.get<JobItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobItemPagePresenter>())
    }

    /**
     * The root scope is captured when the view is built, but the lookup runs on first access; the
     * session below works the same way.
     */
    private val reportTracking: ReportTracking by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<ReportTracking>() }
    }

    private val session: Session by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<Session>() }
    }

    override fun getAdLinkData() = getAdLinksData(presenter.result)

    override fun onLinkClick(adLink: AdLink) {
        if (adLink.identifier == REPORT_AD_LINK_ID) {
            reportAdClicked(presenter.adId)
        } else {
            presenter.onLinkClick(
                adLink.uri,
                this,
                TrackingContext(mapOf(TRACKING_CONTEXT_NAME to adLink.identifier))
            )
        }
    }

    private fun reportAdClicked(adId: Long) {
        val ctx = context
        // Navigation runs inside the login callback, but the tracking call below is outside it, so
        // every click is tracked.
        session.requireLogin(ctx) {
            ctx.getNavigator().set(ctx, ReportAdHelper.getReportAdDestination(adId))
        }
        reportTracking.trackClickOnReportAnAd(adId, PulseVerticalHelper.verticalFromAdType(presenter.adType))
    }

    private fun getAdLinksData(objectResults: ObjectResults?): List<AdLink>? {
        // Example: id safety_links reads the common-ad-links list and useful_links reads
        // link-list; any other id maps to an empty key, so the method returns null.
        val linkListId = when (resources.getResourceEntryName(id)) {
            "safety_links" -> "common-ad-links"
            "useful_links" -> "link-list"
            else -> ""
        }
        if (objectResults == null || linkListId.isEmpty()) {
            return null
        }

        // The safety links section has no title of its own
        if (linkListId == "common-ad-links") {
            findViewById<View>(no.fenrivex.adlinks.R.id.useful_links_title).visibility = View.GONE
        } else {
            // Useful links keep their title, marked as an accessibility heading; this is reapplied
            // on every data request.
            ViewCompat.setAccessibilityHeading(findViewById<View>(no.fenrivex.adlinks.R.id.useful_links_title), true)
        }

        // Takes the first CommonAdLinks cell whose data is CommonAdLinksData and returns its
        // links; a missing step at any point yields null.
        return objectResults.get(linkListId)
            ?.content
            ?.filterIsInstance<CellContent.CommonAdLinks>()
            ?.map { it.data }
            ?.filterIsInstance<CommonAdLinksData>()
            ?.firstOrNull()
            ?.links
    }

    companion object {
        private const val REPORT_AD_LINK_ID = "report-ad"
        private const val TRACKING_CONTEXT_NAME = "name"
    }
}
