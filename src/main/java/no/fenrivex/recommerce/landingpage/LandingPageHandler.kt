/*
 * Intercepts hybrid web view URLs whose path is the recommerce create start route and opens the
 * recommerce camera screen; every other URL goes to NMPHybridHandler.
 */
package no.fenrivex.recommerce.landingpage

import android.content.Context
import android.net.Uri
import com.example.hybrid.HybridReceiver
import com.oblera.nmp.android.hybrid.NMPHybridHandler
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommerce.navigation.RecommerceItemCreationScreens

class LandingPageHandler(context: Context, receivers: List<HybridReceiver> = emptyList()) :
    NMPHybridHandler(context, receivers) {

    override fun handleUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        // Only the path is compared, so scheme, host and query never affect the match.
        return when (uri.path) {
            "/recommerce/create/start" -> {
                handleCameraDeeplink(uri)
            }

            else -> super.handleUrl(url)
        }
    }

    // Missing or unknown adType falls back to a recommerce ad
    private fun handleCameraDeeplink(uri: Uri): Boolean {
        // For example, "/recommerce/create/start?adType=X" passes "X" to AdInType.fromString.
        val adType = uri.getQueryParameter("adType")?.let { AdInType.fromString(it) } ?: AdInType.RECOMMERCE
        context.getNavigator().set(context, RecommerceItemCreationScreens.RecommerceCameraScreen(adType))
        // Returning true reports the URL as handled.
        return true
    }
}
