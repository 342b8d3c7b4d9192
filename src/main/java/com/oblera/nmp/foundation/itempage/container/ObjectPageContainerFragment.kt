package com.oblera.nmp.foundation.itempage.container

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import org.json.JSONObject

/**
 * The destination objectPage of the objectpage_graph nav graph, opened by its deeplink
 * app://objectpage. Only its navigation entry is here; its part adds the screen.
 */
class ObjectPageContainerFragment : Fragment() {
    companion object {
        fun createDeeplink(
            adId: Long,
            showBottombar: Boolean = true,
            params: Map<String, String>? = null,
        ): Uri =
            buildDeeplink(
                "app://objectpage",
                "adId" to adId.toString(),
                "showBottombar" to showBottombar.toString(),
                "params" to params?.let { JSONObject(it).toString() },
            )
        fun createDeeplinkForTablet(
            adId: Long,
            masterDetailType: MasterDetailType,
            trackingData: Map<String, String>? = null,
        ): Uri =
            buildDeeplink(
                "app://objectpage",
                "adId" to adId.toString(),
                "masterDetailType" to masterDetailType.name,
                "params" to trackingData?.let { JSONObject(it).toString() },
            )
    }
}
