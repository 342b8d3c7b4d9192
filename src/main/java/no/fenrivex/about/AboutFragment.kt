/*
 * Fragment that hosts the about screen in a ComposeView. It owns one license bottom sheet factory,
 * which it both passes to AboutScreen and uses as the key of the launched effect.
 */
package no.fenrivex.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme

class AboutFragment : Fragment() {

    internal val licenseBottomSheetFactory: LicenseBottomSheetFactory = LicenseBottomSheetFactory()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                val context = LocalContext.current
                // Keyed on a val that never changes, so the effect starts once when the content
                // enters composition. It is cancelled when the content leaves.
                LaunchedEffect(licenseBottomSheetFactory) {
                    this@AboutFragment.aboutFragmentEffect(context)
                }
                NMPTheme {
                    AboutScreen(licenseBottomSheetFactory)
                }
            }
        }

        return composeView
    }
}
