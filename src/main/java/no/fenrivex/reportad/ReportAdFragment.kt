package no.fenrivex.reportad

/**
 * The report of one ad (report_ad_graph, its argument the ad's id), as the object pages open it: the ad's report
 * form of the web (ReportAdHelper.urlFromAdId), which the recommerce page's report opens too, under the title
 * "Report the ad".
 */
class ReportAdFragment : ReportFraudHybridFragment() {
    override val link: String get() = ReportAdHelper.urlFromAdId(requireArguments().getLong("adId"))
    override val title: String get() = getString(R.string.report_ad)
}
