package com.oblera.nmp.companyprofile.extendedProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.hybrid.NMPHybridHandler
import com.oblera.nmp.warp.NMPTheme

class RealtorProfileFragment : Fragment() {

    private lateinit var hybridHandler: NMPHybridHandler
    private val args: RealtorProfileFragmentArgs by navArgs()
    private var webViewState: Bundle? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        hybridHandler = NMPHybridHandler(context, emptyList())
        savedInstanceState?.getBundle(WEB_VIEW_STATE_KEY)?.let { state ->
            hybridHandler.onLoadState(state)
        }

        setContent {
            NMPTheme {
                RealtorProfileScreen(
                    context = context,
                    link = args.link,
                    handler = hybridHandler
                )
            }
        }
    }

    override fun onResume() {
        webViewState?.let(hybridHandler::onLoadState)
        super.onResume()
    }

    override fun onPause() {
        webViewState = Bundle().also(hybridHandler::onSaveState)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        webViewState?.let { state -> outState.putBundle(WEB_VIEW_STATE_KEY, state) }
    }

    companion object {
        private const val WEB_VIEW_STATE_KEY = "webViewState"
    }
}
