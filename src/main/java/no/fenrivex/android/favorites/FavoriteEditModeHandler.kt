package no.fenrivex.android.favorites

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.SearchView

/**
 * This class handles the edit mode of the favorites list.
 * It is responsible for creating the SelectionTracker and updating the Toolbar
 * as the selection state changes.
 */
internal class FavoriteEditModeHandler(
    private val root: View,
    private val editModeView: EditModeView,
) {

    /**
     * Set only by initSelectionTracker; every other method reads it, so calling them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tracker: SelectionTracker<Long>
    private val toolbar: FinnToolbar = root.findViewById(R.id.toolbar)
    private val searchView: SearchView = root.findViewById(R.id.search_container)

    private val editModeColor = root.context.getColorCompat(
        no.fenrivex.dna.R.color.legacy_support_warp_background_primary,
    )

    /**
     * Get the current edit mode state.
     * @return the current edit mode state.
     * @see EditModeState
     */
    private fun getEditModeState(): EditModeState = if (hasSelection()) {
        // If only the ghost key is selected, edit mode is on but the user has picked nothing. A
        // selection of {ghost, 12, 34} gives WithSelection([12, 34]).
        if (isGhostKeySelected() && tracker.selection.size() == 1) {
            EditModeState.NoSelection
        } else {
            // The ghost key is never part of the exposed selection
            EditModeState.WithSelection(
                tracker.selection.toList().filter { it != 999999999999999L },
            )
        }
    } else {
        // Reached only when not even the ghost key is selected, for example after clearSelection.
        EditModeState.Inactive
    }

    /**
     * Initializes the SelectionTracker for the RecyclerView
     * @param recyclerView The RecyclerView to track selections for
     * @param detailsLookup The ItemDetailsLookup for the RecyclerView
     * @param getKeyForPosition A function that returns the key for the item at the given position
     * @param canSetStateForKey A function that returns true if the item with the given key can be selected
     */
    fun initSelectionTracker(
        recyclerView: RecyclerView,
        detailsLookup: ItemDetailsLookup<Long>,
        getKeyForPosition: (Int) -> Long?,
        canSetStateForKey: (Long) -> Boolean,
    ): SelectionTracker<Long> {
        // The id string names this selection in saved instance state, so it must stay unique among
        // trackers in the same host.
        tracker = SelectionTracker.Builder(
            "favoriteSelection",
            recyclerView,
            object : ItemKeyProvider<Long>(ItemKeyProvider.SCOPE_MAPPED) {
                override fun getKey(position: Int): Long? = getKeyForPosition.invoke(position)

                // Finds only items that have a view holder currently laid out; any other key maps
                // to NO_POSITION.
                override fun getPosition(key: Long): Int =
                    recyclerView.findViewHolderForItemId(key)?.layoutPosition ?: RecyclerView.NO_POSITION
            },
            detailsLookup,
            StorageStrategy.createLongStorage(),
        ).withSelectionPredicate(
            object : SelectionTracker.SelectionPredicate<Long>() {
                // nextState is ignored, so selecting and deselecting obey the same rule. The ghost
                // key passes through this check too, and if it is rejected, startSelection selects
                // nothing.
                override fun canSetStateForKey(key: Long, nextState: Boolean): Boolean =
                    canSetStateForKey.invoke(key)

                // Position checks always pass, so the key check above decides.
                override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean = true

                override fun canSelectMultiple(): Boolean = true
            },
        )
            .build()

        tracker.addObserver(
            object : SelectionTracker.SelectionObserver<Long>() {
                override fun onSelectionChanged() {
                    super.onSelectionChanged()
                    // Runs on every change, including a selection that holds only the ghost key,
                    // so the toolbar and editModeView follow the tracker.
                    updateEditMode()
                }
            },
        )

        return tracker
    }

    fun initToolbarMenuListeners(
        menuAction: ((Int) -> (Boolean))? = null,
    ) {
        // Delete is handled here. Other items go to menuAction, and if none is set they report
        // false.
        toolbar.setOnMenuItemClickListener { menuItem ->

            when {
                (menuItem.itemId == R.id.action_delete) -> {
                    editModeView.editModeDeleteClicked()
                    false
                }

                else -> menuAction?.invoke(menuItem.itemId) ?: false
            }
        }
    }

    /**
     * Updates the edit mode state and the Toolbar menu items.
     */
    private fun updateEditMode() {
        val deleteMenuItem = toolbar.menu.findItem(R.id.action_delete)
        val overflowMenuItem = toolbar.menu.findItem(R.id.overflow)

        editModeView.onEditModeStateChanged(getEditModeState())

        when (val editModeState = getEditModeState()) {
            is EditModeState.Inactive -> {
                searchView.enableView()
                searchView.alpha = 1f
                deleteMenuItem?.isVisible = false
                overflowMenuItem?.isVisible = true
            }

            is EditModeState.Active -> {
                // This branch also covers NoSelection, so delete is shown but stays disabled until
                // a real item is selected.
                searchView.disableView()
                deleteMenuItem?.icon?.setTint(editModeColor)
                deleteMenuItem?.isEnabled = editModeState is EditModeState.WithSelection
                deleteMenuItem?.isVisible = true
                overflowMenuItem?.isVisible = false
            }
        }
    }

    /**
     * Starts the selection mode by selecting the ghost key.
     * The ghost key is a long that will never be exposed to the user.
     */
    fun startSelection() {
        // Makes hasSelection true, so edit mode starts as NoSelection. This key must never equal a
        // real item key.
        tracker.select(999999999999999L)
        root.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }

    /**
     * Clears the current selection.
     */
    fun clearSelection() {
        tracker.clearSelection()
    }

    fun hasSelection() = tracker.hasSelection()
    fun isSelected(key: Long) = tracker.isSelected(key)
    private fun isGhostKeySelected() = tracker.isSelected(999999999999999L)
}
