/*
 * Hosts the category explorer as a Compose screen inside a fragment. The view model's state flows
 * into the screen, and a tapped node goes to open, which walks the node's destination priority and
 * starts either the app's search list or a view of the URL. Retry is passed straight to the view
 * model and back to the navigation controller.
 */
package com.oblera.nmp.categoriesexplorer.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestinationAction
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.ui.composables.CategoriesExplorerScreen
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.ralrizo.search.SearchKey
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The category browser: the tree of categories, each opening its search or its web page. */
class CategoriesExplorerFragment : Fragment() {
    /**
     * Supplied by Koin and kept in the fragment's ViewModel store, so the tree loaded at creation
     * survives a rotation without a new request.
     */
    private val viewModel: CategoriesExplorerViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Collection stops while the fragment's lifecycle is below STARTED and resumes
                    // with the latest state.
                    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
                    CategoriesExplorerScreen(
                        screenViewState = viewState,
                        onViewSuccess = { NmpLog.d(this@CategoriesExplorerFragment, "page view: $it") },
                        onClickItem = ::open,
                        onRetry = viewModel::retry,
                        onBack = { findNavController().popBackStack() },
                    )
                }
            }
        }

    /** Opens the first destination of the category's priority that it can. */
    private fun open(node: CategoryNode) {
        val destination = node.destination ?: return
        // A null priority is treated as empty, so nothing opens.
        for (action in destination.priority.orEmpty()) {
            when (action) {
                CategoryDestinationAction.SEARCH -> {
                    val target = destination.searchTarget ?: continue
                    // The key must equal a SearchKey entry name exactly; an unknown key, like a
                    // missing target, skips to the next action, so [SEARCH, WEB] then opens the
                    // URL.
                    val searchKey = SearchKey.entries.firstOrNull { it.name == target.searchKey } ?: continue
                    getNavigator(requireContext()).set(requireContext(), GlobalScreens.SearchList(target.params, searchKey))
                    return
                }
                CategoryDestinationAction.WEB -> {
                    val url = destination.webUrl ?: continue
                    // A failure to start the activity, such as no app handling the URL, is logged,
                    // and the return below still ends the walk, so no later action is tried.
                    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                        .onFailure { NmpLog.e(this, it) }
                    return
                }
            }
        }
    }
}
