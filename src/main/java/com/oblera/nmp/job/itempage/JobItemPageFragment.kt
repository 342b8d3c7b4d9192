package com.oblera.nmp.job.itempage

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * Argument key for the item page. Whoever writes and reads the arguments must share this exact
 * string.
 */
const val OBJECTPAGE_ARGS = "OBJECTPAGE_ARGS"

/**
 * The legacy job item page, opened by its deeplink app://job/legacy_item_page; its part adds the
 * screen.
 */
class JobItemPageFragment : Fragment() {
    companion object {
        fun createDeeplink(adId: Long): Uri = buildDeeplink("app://job/legacy_item_page", "adId" to adId.toString())
    }
}
