/*
 * String keys for AppsFlyer event values, such as those in the map that AppsFlyerHelper.logEvent
 * forwards unchanged.
 */
package no.fenrivex.android.track

object AppsFlyerEventParam {
    const val LOGGED_IN = "cust_loggedIn"
    const val CONTENT_TYPE = "af_content_type"
    const val CONTENT_ID = "af_content_id"
    const val PRICE = "af_price"
    const val FILTER_VALUE = "cust_selectionFilter_value"
    const val CATEGORY = "cust_category"
    const val FILTER_NAME = "cust_selectionFilter_name"
    const val VERTICAL = "cust_vertical"
}
