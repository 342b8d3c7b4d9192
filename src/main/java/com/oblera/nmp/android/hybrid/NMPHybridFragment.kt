/*
 * Hosts a navigation-driven screen that shows a web link inside a Compose layout, with a top app
 * bar whose arrow button navigates back. The link, title and bottom-bar flag come from navigation
 * arguments. onCreateView builds one NMPHybridHandler, restores any saved web view state into it,
 * and passes that same handler to HybridScreen. The back button and the embedded NMPHybridView
 * therefore share that handler.
 */
package com.oblera.nmp.android.hybrid

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator

public class NMPHybridFragment : Fragment() {
    private val args: NMPHybridFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView before setContent runs, so the composable and the back button never
     * see it uninitialized.
     */
    private lateinit var hybridHandler: NMPHybridHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        // A fresh handler is made each time the view is recreated, which is why saved state must
        // be fed back in right after.
        hybridHandler = NMPHybridHandler(composeView.context, emptyList())

        // Skipped on first launch, when savedInstanceState is null, and also when the bundle has
        // no "webViewState" entry.
        savedInstanceState?.getBundle("webViewState")?.let { state ->
            hybridHandler.onLoadState(state)
        }

        composeView.setContent {
            NMPTheme {
                HybridScreen(composeView.context, link = args.link, hybridHandler)
            }
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (args.hideBottomBar) {
            // Tied to the view lifecycle rather than the fragment's, so the observer is dropped
            // when the view is destroyed.
            viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        }
    }

    /**
     * The fragment passes its own handler, so back handling and restored state act on one
     * instance.
     */
    @Composable
    public fun HybridScreen(
        context: Context,
        link: String,
        hybridHandler: NMPHybridHandler = NMPHybridHandler(context, emptyList())
    ) {
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title = args.title ?: "",
                    modifier = Modifier.shadow(elevation = WarpTheme.dimensions.shadowSmall),
                    actions = {
                        IconButton(
                            onClick = {
                                // Let the web view go back first; leave the screen when it has no history
                                if (!hybridHandler.handleGoBack()) {
                                    // Reached only when handleGoBack reports false, so the whole
                                    // screen is left instead of a web page.
                                    getNavigator(context).goBack(context)
                                }
                            }
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    }
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier.padding(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding()
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                NMPHybridView(
                    context = LocalContext.current,
                    url = link,
                    hybridHandler = hybridHandler
                )
            }
        }
    }
}
