/*
 * Lets the user build a list of event key paths, shown as removable chips in a bottom sheet. Text
 * typed into the search view is added either by submitting from the keyboard or by pressing the
 * add button. Both routes go through addKeyPath, which sends the path to the view model, adds a
 * chip to the flexbox and empties the query. Each change observed on the view model's key path
 * list rebuilds the chip row, and a chip's removal callback updates the view model.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels

import com.google.android.flexbox.FlexboxLayout
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.ui.bottomsheet.chip.ChipKeyPath
import com.oblera.pulse.unicorn.android.ui.bottomsheet.chip.OnKeyPathChipRemoved
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelKeyPathBottomSheet

class EventKeyPathBottomSheet : MvvmBottomSheet<ViewModelKeyPathBottomSheet>(), OnKeyPathChipRemoved {

    /**
     * The viewModels delegate scopes the view model to this bottom sheet fragment.
     */
    override val viewModel by viewModels<ViewModelKeyPathBottomSheet>()

    override fun getLayoutId(): Int = R.layout.pulse_unicorn_bottom_sheet_event_key_path

    override fun initViews() {
        initSearchView()
        initClearButton()
        initAddKeyPathButton()
    }

    private fun initSearchView() {
        // The search view is styled and given its listener, then focused so the user can type
        // straight away.
        bottomSheetView.findViewById<SearchView>(R.id.bottom_sheet_event_key_path_search_view).also { searchView ->
            searchView.setupComponentStyle()
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning true marks the submit as handled. A null query is dropped here, and
                // addKeyPath drops an empty one.
                override fun onQueryTextSubmit(keyPath: String?): Boolean {
                    keyPath?.let {
                        addKeyPath(keyPath = keyPath)
                    }
                    return true
                }

                // Returning false leaves typing to the SearchView's default handling, so nothing
                // happens per keystroke.
                override fun onQueryTextChange(s: String?): Boolean {
                    return false
                }
            })
        }.requestFocus()
    }

    private fun initAddKeyPathButton() {
        bottomSheetView.findViewById<ImageButton>(R.id.bottom_sheet_event_key_path_button_add_key_path)
            .setOnClickListener {
                // Reads the current query text. An empty box gives an empty string, which
                // addKeyPath ignores.
                addKeyPath(keyPath = bottomSheetView
                    .findViewById<SearchView>(R.id.bottom_sheet_event_key_path_search_view)
                    .query
                    .toString())
            }
    }


    private fun initClearButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_event_key_path_clear_button)
            .setOnClickListener {
                clearAllKeyPaths()
            }
    }

    private fun clearAllKeyPaths() {
        // Clears the view model first, then removes every chip view directly rather than waiting
        // for an observed update.
        viewModel.clearKeyPaths()
        with(bottomSheetView.findViewById<FlexboxLayout>(R.id.bottom_sheet_event_key_path_flex_box)) {
            this.removeAllViews()
        }
    }

    private fun createKeyPathChip(keyPath: String) {
        ChipKeyPath(context = requireContext()).also { keyPathChip ->
            keyPathChip.setupKeyPathChip(keyPath, this)
            addKeyPathToFlexBox(keyPathChip = keyPathChip)
        }
    }

    private fun addKeyPathToFlexBox(keyPathChip: ChipKeyPath) {
        // Hands the chip a reference to the same flexbox it is then added to.
        keyPathChip.setFlexboxParent(bottomSheetView.findViewById<FlexboxLayout>(R.id.bottom_sheet_event_key_path_flex_box))
        bottomSheetView.findViewById<FlexboxLayout>(R.id.bottom_sheet_event_key_path_flex_box)
            .addView(keyPathChip)
    }

    override fun initViewModel(viewModel: ViewModelKeyPathBottomSheet) {
        with(viewModel) {
            // Every emission of keyPathsLive replaces the whole chip row.
            observe(keyPathsLive, ::onKeyPathLiveChange)
        }
    }

    private fun onKeyPathLiveChange(keyPaths: List<String>) {
        with(bottomSheetView.findViewById<FlexboxLayout>(R.id.bottom_sheet_event_key_path_flex_box)) {
            // Removes all chips, then re-adds each path through addKeyPath, which also calls
            // viewModel.addKeyPath and clears the query. For example, a list of two paths gives
            // two chips.
            this.removeAllViews()

            keyPaths.forEach {
                addKeyPath(keyPath = it)
            }
        }
    }

    private fun addKeyPath(keyPath: String?) {
        // Null or empty input returns early, so no empty chip or view model entry is created.
        if(keyPath.isNullOrEmpty()){
            return
        }

        // The steps run in order: update the view model, add the chip, then clear the query with
        // submit set to false so clearing does not fire onQueryTextSubmit.
        viewModel.addKeyPath(keyPath = keyPath)
        createKeyPathChip(keyPath)
        bottomSheetView.findViewById<SearchView>(R.id.bottom_sheet_event_key_path_search_view)
            .setQuery("", false)
    }

    override fun onKeyPathChipRemoved(keyPath: String) {
        // Only the view model is updated here; this method does not remove the chip view itself.
        viewModel.removeKeyPath(keyPath = keyPath)
    }
}
