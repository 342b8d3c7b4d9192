package no.fenrivex.messaging.util

import android.content.Context
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

/** Reporting a conversation's partner: the web form for the conversation, opened in the app's hybrid screen. */
object ReportUserHelper {
    fun createReportUserUrl(conversationId: String): String =
        "${AppEnvironment.webServer}messages/report-user?conversationId=$conversationId"

    fun showReportUser(context: Context, conversationId: String, reportUserUrl: String) {
        context.getNavigator().set(context, GlobalScreens.HybridScreen(link = reportUserUrl))
    }
}
