/*
 * Hosts the Compose demo screen inside a fragment by returning a ComposeView as the fragment's
 * view.
 */
package no.fenrivex.mypage.hybridviewdemo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

@Suppress("unused")
class HybridViewDemoFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is detached, but onCreateView runs only while
        // attached.
        return ComposeView(requireContext()).apply {
            setContent(
                content = {
                    HybridViewDemoScreen()
                }
            )
        }
    }
}
