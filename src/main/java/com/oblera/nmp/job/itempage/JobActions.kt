/*
 * Declares the actions a job ad page hands to its host, such as navigation, opening maps, contacts
 * or URIs, and carousel tracking. Because it extends UserProfileCallback, any implementer must
 * also provide that interface's methods.
 */
package com.oblera.nmp.job.itempage

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.users.UserProfileCallback

interface JobActions : UserProfileCallback {
    fun scrollPage(start: Int, end: Int)
    fun navigate(destination: NavigationDestination)
    fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        showPin: Boolean
    )
    fun openReportAdScreen(adId: Long)
    fun navigateToResultPage(searchKey: String?, searchParameters: Map<String, List<String>>)
    fun trackClickInImageCarousel()
    fun openPhoneNumber(number: String)
    fun openContact(contactIndex: Int)
    fun openUri(uri: String?, trackingContext: TrackingContext?)
}
