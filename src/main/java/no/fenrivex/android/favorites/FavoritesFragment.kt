/*
 * Binds a favourite folder's screen to FavoritesPresenter. onViewCreated wires the list, toolbar,
 * sort button and search field, then attaches the presenter with the folderId, folderName and
 * sharedHash arguments; onDestroyView undoes this. The presenter drives the screen back through
 * the FavoritesViewInterface callbacks, which mostly replace the adapter's items or toggle the
 * empty and detail texts. Edit mode runs through FavoriteEditModeHandler and a selection tracker
 * keyed by item id, and reports back through EditModeView. Bottom sheets are built on each tap,
 * and every delete passes a confirmation dialog before the presenter is called.
 */
package no.fenrivex.android.favorites

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import no.fenrivex.android.favorites.favoritefolder.FavoritesRenameFolderDialog
import no.fenrivex.android.favorites.favoritefolder.FavoritesRenameFolderDialogContainer
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.view.FavoritesAdapter
import no.fenrivex.android.favorites.view.FavoritesViewInterface
import no.fenrivex.android.favorites.view.ItemNoteBottomSheet
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.favorites.data.Message
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.SearchView
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment

/**
 * A favourite folder's items (favorites_graph's destination favorites, app://favorites): searched by heading,
 * sorted by the sort sheet, and in edit mode the picked items are deleted. The toolbar's overflow opens the folder's settings
 * sheet (edit, rename, share, delete); an item's settings button its own sheet (note, delete). A tap on an item opens its ad,
 * or the sold page of a sold one.
 */
class FavoritesFragment : ScopeFragment(), FavoritesViewInterface, EditModeView {
    /**
     * Resolved lazily by Koin on first use.
     */
    private val presenter: FavoritesPresenter by inject()
    /**
     * Created before any view exists; the two handlers read the tracker and the presenter only
     * when a row is tapped.
     */
    private val adapter = FavoritesAdapter(::onItemClicked, ::showItemSettingsSheet)
    /**
     * Assigned in onViewCreated; the toolbar, the settings sheet and the edit-mode callbacks rely
     * on it, so they must not run before the view is created.
     */
    private lateinit var editModeHandler: FavoriteEditModeHandler
    /**
     * Lazy, so the DialogStateContainer is taken from the Koin scope on first use; the folder id
     * is read through a lambda, so a rename targets presenter.folderId as it is at that moment.
     */
    private val renameDialog by lazy {
        FavoritesRenameFolderDialogContainer(scope.get<DialogStateContainer>(), presenter::renameFolder) { presenter.folderId }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.favorites_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<FinnToolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.favorites_menu)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        editModeHandler = FavoriteEditModeHandler(view, this)
        // The handler must exist before the tracker, since the tracker comes from it; the adapter
        // keeps the tracker to draw selection and to answer item taps.
        adapter.tracker = editModeHandler.initSelectionTracker(
            recyclerView = list,
            detailsLookup = FavoritesAdapter.DetailsLookup(list),
            getKeyForPosition = adapter::keyAt,
            canSetStateForKey = { key -> key == GHOST_KEY || adapter.isItemKey(key) },
        )
        // Returns true only for the overflow; any other menu id returns false to mark it unhandled
        // here.
        editModeHandler.initToolbarMenuListeners { itemId ->
            when (itemId) {
                R.id.overflow -> showSettingsSheet()
                else -> return@initToolbarMenuListeners false
            }
            true
        }
        view.findViewById<View>(R.id.sort_button).setOnClickListener { showSortSheet() }
        // Each text change re-filters the items the presenter already holds; no request is made.
        view.findViewById<SearchView>(R.id.search_container).doAfterTextChanged { presenter.search(it.toString()) }
        val args = requireArguments()
        presenter.attach(
            view = this,
            folderId = args.getLong("folderId", -1L),
            folderName = args.getString("folderName"),
            sharedHash = args.getString("sharedHash"),
        )
        // Gives the rename dialog container the view after attach; onDestroyView drops it again.
        renameDialog.takeView(view)
    }

    override fun onDestroyView() {
        // The dialog view and the presenter are released before super, so pending results reach no
        // destroyed view; detach also clears the presenter's running subscriptions.
        renameDialog.dropView()
        presenter.detach()
        super.onDestroyView()
    }

    /** In edit mode a tap picks or unpicks the item; otherwise it opens the ad. */
    private fun onItemClicked(item: FavoriteItemViewModel) {
        // Without a tracker the list is not set up yet, and the tap is ignored.
        val tracker = adapter.tracker ?: return
        // Example: with nothing selected, a SOLD item opens the sold screen and any other item
        // opens its ad; once anything is selected, even the ghost key, taps toggle items instead.
        when {
            !tracker.hasSelection() && item.status == SOLD ->
                getNavigator(requireContext()).set(requireContext(), FavoritesScreens.FavoriteSoldScreen(item.itemId))
            !tracker.hasSelection() -> getNavigator(requireContext()).set(requireContext(), GlobalScreensWithMaster.Favorites(item.itemId))
            tracker.isSelected(item.itemId) -> tracker.deselect(item.itemId)
            else -> tracker.select(item.itemId)
        }
    }

    /** The folder's settings (favorite_settings_bottom_sheet): edit the list, rename it, share it (and send its link), delete it. */
    private fun showSettingsSheet() {
        val sheet = BottomSheetDialog(requireContext())
        sheet.setContentView(R.layout.favorite_settings_bottom_sheet)
        // Shared means the user's own folder has a share hash; the link row's visibility and the
        // switch's starting state follow it.
        val shared = presenter.mySharedHash != null
        // Each action closes the sheet before it runs, so the dialogs it opens do not stack on the
        // sheet.
        fun action(id: Int, run: () -> Unit) = sheet.findViewById<View>(id)?.setOnClickListener { sheet.dismiss(); run() }
        action(R.id.settings_edit_list) { editModeHandler.startSelection() }
        action(R.id.settings_change_name) {
            // The current toolbar title seeds the rename dialog; it is empty if the view is gone.
            val title = view?.findViewById<FinnToolbar>(R.id.toolbar)?.title?.toString().orEmpty()
            renameDialog.showDialog(requireContext(), FavoritesRenameFolderDialog.State(title))
        }
        action(R.id.settings_share_link_copy) { presenter.shareFavorites.shareLinkClicked() }
        // The page is left only after the presenter reports the folder deleted.
        action(R.id.settings_delete) { confirmDelete(R.string.favorites_delete_confirmation_title, R.string.favorites_delete_confirmation_body) { presenter.deleteFolder { getNavigator(requireContext()).goBack(requireContext()) } } }
        // The delete row is hidden when the isDefaultFolder argument is true.
        sheet.findViewById<View>(R.id.settings_delete)?.visibility = if (requireArguments().getBoolean("isDefaultFolder")) View.GONE else View.VISIBLE
        sheet.findViewById<View>(R.id.share_link_container)?.visibility = if (shared) View.VISIBLE else View.GONE
        // Copies the link text the presenter put in text_detail.
        sheet.findViewById<TextView>(R.id.settings_share_link_text)?.text = view?.findViewById<TextView>(R.id.text_detail)?.text
        sheet.findViewById<CompoundButton>(R.id.settings_share_switch)?.apply {
            isChecked = shared
            // Set after isChecked, so setting the starting state does not fire the listener; a
            // real toggle closes the sheet and passes the new state on.
            setOnCheckedChangeListener { _, checked ->
                sheet.dismiss()
                presenter.shareFavorites.shareListSwitchClicked(checked)
            }
        }
        sheet.show()
    }

    /** An item's settings (favorite_item_settings_bottom_sheet): its note, and deleting it from the folder. */
    private fun showItemSettingsSheet(item: FavoriteItemViewModel) {
        val sheet = BottomSheetDialog(requireContext())
        sheet.setContentView(R.layout.favorite_item_settings_bottom_sheet)
        sheet.findViewById<TextView>(R.id.settings_note)?.apply {
            // An item with no note or a blank one gets "write note", any other item gets "edit
            // note".
            setText(if (item.comment.isNullOrBlank()) R.string.favorites_write_note else R.string.favorites_edit_note)
            setOnClickListener {
                sheet.dismiss()
                ItemNoteBottomSheet(LegacyFavoriteSnackbarHandler(requireView()), requireContext(), item.itemId, item.itemType.serverType, item.comment).apply {
                    // Reloads the folder when the note sheet closes, so a changed comment shows in
                    // the list.
                    setOnDismissListener { presenter.load() }
                    show()
                    focusEditTextAndShowKeyboard()
                }
            }
        }
        sheet.findViewById<View>(R.id.settings_delete)?.setOnClickListener {
            sheet.dismiss()
            // Deletes this one item through the same presenter path as edit mode.
            confirmDelete(R.string.favorites_item_delete_confirmation_title, R.string.favorites_item_delete_confirmation_body) { presenter.deleteItems(listOf(item.itemId)) }
        }
        sheet.show()
    }

    /**
     * delete runs only from the positive button; the negative button just closes the dialog.
     */
    private fun confirmDelete(title: Int, body: Int, delete: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(body)
            .setPositiveButton(R.string.favorites_delete_confirmation_dialog_positive_button_text) { _, _ -> delete() }
            .setNegativeButton(R.string.favorites_delete_confirmation_negative_button_text, null)
            .show()
    }

    private fun showSortSheet() {
        val sheet = BottomSheetDialog(requireContext())
        sheet.setContentView(R.layout.favorite_sort_bottom_sheet)
        // Each SortBy has its own row (viewId) in the sheet, and the presenter's current sort is
        // drawn selected.
        SortBy.entries.forEach { sort ->
            sheet.findViewById<View>(sort.viewId)?.apply {
                isSelected = sort == presenter.sortBy
                setOnClickListener {
                    // The presenter may end up with another sort than the one tapped; the button
                    // label follows in favoritesUpdated.
                    presenter.sort(sort)
                    sheet.dismiss()
                }
            }
        }
        sheet.show()
    }

    override fun onEditModeStateChanged(state: EditModeState) {
        val toolbar = requireView().findViewById<FinnToolbar>(R.id.toolbar)
        // Example: WithSelection of 3 ids gives the count string with 3; NoSelection or Inactive
        // clears the subtitle.
        toolbar.subtitle = when (state) {
            is EditModeState.WithSelection -> getString(R.string.favorites_toolbar_title_count, state.selected.size)
            else -> null
        }
        // Rebinds every row so that each shows its current selection state.
        adapter.notifyDataSetChanged()
    }

    override fun editModeDeleteClicked() {
        // Drops the ghost key so only real item ids reach the presenter; with no tracker there is
        // nothing to delete.
        val selected = (adapter.tracker?.selection ?: return).filter { it != GHOST_KEY }
        // The selection is cleared before the delete request, without waiting for the reload.
        editModeHandler.clearSelection()
        presenter.deleteItems(selected)
    }

    override fun setTitle(title: String) {
        view?.findViewById<FinnToolbar>(R.id.toolbar)?.title = title
    }

    override fun setEmptyState() {
        // Clearing the adapter keeps old rows from showing under the empty text.
        adapter.items = emptyList()
        showEmptyText(getString(R.string.favorites_empty_text))
    }

    override fun scrollToFirstItem() {
        view?.findViewById<RecyclerView>(R.id.list)?.scrollToPosition(0)
    }

    override fun insertItem(item: FavoriteViewModel, position: Int) {
        // Builds a new list and assigns it, so the adapter receives a fresh value; position must
        // lie within 0 to the current size.
        adapter.items = adapter.items.toMutableList().apply { add(position, item) }
    }

    override fun favoritesUpdated(favoriteItems: List<FavoriteViewModel>) {
        view?.findViewById<View>(R.id.empty_state_view)?.visibility = View.GONE
        // getValue throws for a sort with no entry, so every SortBy the presenter can hold needs
        // one in SORT_NAMES.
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
        // A null message hides text_detail, the same view that carries the share link.
        message?.let { showDetailsText(it.text, false) } ?: hideDetailsText()
    }

    override fun showSnackBarError(resourceId: Int, parent: ViewGroup?) {
        (parent ?: view)?.let { Snackbar.make(it, resourceId, Snackbar.LENGTH_LONG).show() }
    }

    override fun showShareListError() = showSnackBarError(R.string.favorites_share_error_message)

    override fun showResultViewError(throwable: Throwable?) {
        // An error reuses the empty text with a generic message and clears the list first.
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

        /** The status of a favourite whose ad is sold. */
        private const val SOLD = "SOLD"

        private val SORT_NAMES = mapOf(
            SortBy.LAST_UPDATED to R.string.favorites_sort_last_updated,
            SortBy.CREATED to R.string.favorites_sort_created,
            SortBy.STATUS to R.string.favorites_sort_status,
            SortBy.LOCATION to R.string.favorites_sort_closest_to_me,
        )

        /**
         * The id and booleans go in through toString, so folder 12 gives "12" and true gives
         * "true".
         */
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
        /**
         * Carries no folderId; read with the -1 default, that makes the presenter load the folder
         * the hash shares.
         */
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
