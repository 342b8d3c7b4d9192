package no.fenrivex.android.favorites

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.view.FavoritesAdapter
import no.fenrivex.android.favorites.view.FavoritesViewInterface
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.favorites.data.Message
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.SearchView
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment

/**
 * A favourite folder's items (favorites_graph's destination favorites, app://favorites): searched by heading,
 * sorted by the sort sheet, shared from the menu, and in edit mode the picked items are deleted. A tap on an item opens its ad.
 */
class FavoritesFragment : ScopeFragment(), FavoritesViewInterface, EditModeView {
    private val presenter: FavoritesPresenter by inject()
    private val adapter = FavoritesAdapter(::onItemClicked)
    private lateinit var editModeHandler: FavoriteEditModeHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.favorites_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<FinnToolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.favorites_menu)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        editModeHandler = FavoriteEditModeHandler(view, this)
        adapter.tracker = editModeHandler.initSelectionTracker(
            recyclerView = list,
            detailsLookup = FavoritesAdapter.DetailsLookup(list),
            getKeyForPosition = adapter::keyAt,
            canSetStateForKey = { key -> key == GHOST_KEY || adapter.isItemKey(key) },
        )
        editModeHandler.initToolbarMenuListeners { itemId ->
            when (itemId) {
                R.id.settings_edit_list -> editModeHandler.startSelection()
                R.id.settings_share -> presenter.shareFavorites.shareListSwitchClicked(presenter.mySharedHash == null)
                R.id.settings_share_link_copy -> presenter.shareFavorites.shareLinkClicked()
                else -> return@initToolbarMenuListeners false
            }
            true
        }
        view.findViewById<View>(R.id.sort_button).setOnClickListener { showSortSheet() }
        view.findViewById<SearchView>(R.id.search_container).doAfterTextChanged { presenter.search(it.toString()) }
        val args = requireArguments()
        presenter.attach(
            view = this,
            folderId = args.getLong("folderId", -1L),
            folderName = args.getString("folderName"),
            sharedHash = args.getString("sharedHash"),
        )
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    /** In edit mode a tap picks or unpicks the item; otherwise it opens the ad. */
    private fun onItemClicked(item: FavoriteItemViewModel) {
        val tracker = adapter.tracker ?: return
        when {
            !tracker.hasSelection() -> getNavigator(requireContext()).set(requireContext(), GlobalScreensWithMaster.Favorites(item.itemId))
            tracker.isSelected(item.itemId) -> tracker.deselect(item.itemId)
            else -> tracker.select(item.itemId)
        }
    }

    private fun showSortSheet() {
        val sheet = BottomSheetDialog(requireContext())
        sheet.setContentView(R.layout.favorite_sort_bottom_sheet)
        SortBy.entries.forEach { sort ->
            sheet.findViewById<View>(sort.viewId)?.apply {
                isSelected = sort == presenter.sortBy
                setOnClickListener {
                    presenter.sort(sort)
                    sheet.dismiss()
                }
            }
        }
        sheet.show()
    }

    override fun onEditModeStateChanged(state: EditModeState) {
        val toolbar = requireView().findViewById<FinnToolbar>(R.id.toolbar)
        toolbar.subtitle = when (state) {
            is EditModeState.WithSelection -> getString(R.string.favorites_toolbar_title_count, state.selected.size)
            else -> null
        }
        adapter.notifyDataSetChanged()
    }

    override fun editModeDeleteClicked() {
        val selected = (adapter.tracker?.selection ?: return).filter { it != GHOST_KEY }
        editModeHandler.clearSelection()
        presenter.deleteItems(selected)
    }

    override fun setTitle(title: String) {
        view?.findViewById<FinnToolbar>(R.id.toolbar)?.title = title
    }

    override fun setEmptyState() {
        adapter.items = emptyList()
        showEmptyText(getString(R.string.favorites_empty_text))
    }

    override fun scrollToFirstItem() {
        view?.findViewById<RecyclerView>(R.id.list)?.scrollToPosition(0)
    }

    override fun insertItem(item: FavoriteViewModel, position: Int) {
        adapter.items = adapter.items.toMutableList().apply { add(position, item) }
    }

    override fun favoritesUpdated(favoriteItems: List<FavoriteViewModel>) {
        view?.findViewById<View>(R.id.empty_state_view)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.sort_button)?.setText(SORT_NAMES.getValue(presenter.sortBy))
        adapter.items = favoriteItems
    }

    override fun favoritesLoading() {
        view?.findViewById<View>(R.id.empty_state_view)?.visibility = View.GONE
    }

    override fun showDetailsText(text: String, showSharedLink: Boolean) {
        view?.findViewById<TextView>(R.id.text_detail)?.apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    override fun hideDetailsText() {
        view?.findViewById<View>(R.id.text_detail)?.visibility = View.GONE
    }

    override fun showDeleteSuccess(favoriteItem: FavoriteItemViewModel) {
        view?.let { Snackbar.make(it, R.string.favorites_favourite_deleted, Snackbar.LENGTH_SHORT).show() }
    }

    override fun showMessage(message: Message?) {
        message?.let { showDetailsText(it.text, false) } ?: hideDetailsText()
    }

    override fun showSnackBarError(resourceId: Int, parent: ViewGroup?) {
        (parent ?: view)?.let { Snackbar.make(it, resourceId, Snackbar.LENGTH_LONG).show() }
    }

    override fun showShareListError() = showSnackBarError(R.string.favorites_share_error_message)

    override fun showResultViewError(throwable: Throwable?) {
        adapter.items = emptyList()
        showEmptyText(getString(R.string.favorites_generic_error))
    }

    private fun showEmptyText(text: String) {
        view?.findViewById<TextView>(R.id.empty_state_view)?.apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    companion object {
        /** The key FavoriteEditModeHandler selects to start edit mode with nothing picked. */
        private const val GHOST_KEY = 999999999999999L

        private val SORT_NAMES = mapOf(
            SortBy.LAST_UPDATED to R.string.favorites_sort_last_updated,
            SortBy.CREATED to R.string.favorites_sort_created,
            SortBy.STATUS to R.string.favorites_sort_status,
            SortBy.LOCATION to R.string.favorites_sort_closest_to_me,
        )

        fun createFavoriteDeeplink(
            folderId: Long,
            folderName: String?,
            sharedHash: String?,
            expandAppBar: Boolean,
            isDefaultFolder: Boolean,
        ): Uri =
            buildDeeplink(
                "app://favorites",
                "folderId" to folderId.toString(),
                "folderName" to folderName,
                "sharedHash" to sharedHash,
                "expandAppBar" to expandAppBar.toString(),
                "isDefaultFolder" to isDefaultFolder.toString(),
            )
        fun createShareFavoriteDeeplink(
            sharedHash: String,
            expandAppBar: Boolean,
        ): Uri =
            buildDeeplink(
                "app://favorites",
                "sharedHash" to sharedHash,
                "expandAppBar" to expandAppBar.toString(),
            )
    }
}
