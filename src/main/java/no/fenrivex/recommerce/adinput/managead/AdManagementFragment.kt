/*
 * Builds the management page's state from the nav arguments adId, title and imageUrl, and injects
 * its presenter through Koin. createDeepLink writes the same three values as string parameters of
 * the page's deeplink.
 */
package no.fenrivex.recommerce.adinput.managead

import android.net.Uri
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementFragmentArgs
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.recommerce.adinput.R
import org.koin.android.ext.android.inject

/**
 * The recommerce ad management page, destination of the recommerce_ad_management_graph nav graph (deeplink
 * app://recommerce-adinput/ad_management): [AdManagementView] in its layout, driven by [AdManagementPresenter].
 */
class AdManagementFragment : ScreenFragment<AdManagementState, AdManagementView>() {
    /**
     * navArgs reads the arguments lazily, so args is usable only once the fragment has its
     * arguments; stateFactory reads them only when it is called.
     */
    private val args: AdManagementFragmentArgs by navArgs()

    override val stateFactory: () -> AdManagementState = {
        AdManagementState(adId = args.adId, title = args.title, imageUrl = args.imageUrl)
    }

    override val presenter: AdManagementPresenter by inject()

    override fun layoutId(): Int = R.layout.recommerce_adinput_ad_management_screen

    companion object {
        /**
         * adId goes in as its decimal string, for example 42 as "42", while title and imageUrl are
         * passed as given.
         */
        fun createDeepLink(
            adId: Long,
            title: String,
            imageUrl: String,
        ): Uri =
            buildDeeplink(
                "app://recommerce-adinput/ad_management",
                "adId" to adId.toString(),
                "title" to title,
                "imageUrl" to imageUrl,
            )
    }
}
