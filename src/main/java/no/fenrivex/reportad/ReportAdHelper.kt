package no.fenrivex.reportad

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination

/** The web report forms for an ad or a user, which the report screens show. */
object ReportAdHelper {
    fun urlFromAdId(adId: Long): String = "${AppEnvironment.webServer}report/ad?adId=$adId"

    fun urlFromConversationId(conversationId: String): String =
        "${AppEnvironment.webServer}report/user?conversationId=$conversationId"

    /** The screen that reports the ad: its web form, which every page can open. */
    fun getReportAdDestination(adId: Long): NavigationDestination = GlobalScreens.ReportAdHybridScreen(adId)
}
