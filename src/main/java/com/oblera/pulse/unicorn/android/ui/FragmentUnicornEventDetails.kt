/*
 * Shows one event read from the shared view model: a toolbar and status bar colored by its status,
 * platform and status chips, a header with its timestamp, and a searchable JSON preview. initViews
 * wires the search box first, then binds the event. If the shared view model holds no event, the
 * event views stay unbound. Text typed or submitted in the search box becomes the preview's search
 * phrase. Tapping the status chip opens a status info bottom sheet, and the share menu item sends
 * the event JSON as plain text through a chooser.
 */
package com.oblera.pulse.unicorn.android.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.extensions.getTypeAndObjectType
import com.oblera.pulse.android.unicorn.domain.model.EventPlatform
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.unicorn.android.ui.base.BaseFragment
import com.oblera.pulse.unicorn.android.ui.custom.chip.ChipEventPlatform
import com.oblera.pulse.unicorn.android.ui.custom.chip.ChipEventStatus
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonPreviewView
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search.JsonPreviewSearch
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.viewmodel.ViewModelEventDetails

class FragmentUnicornEventDetails :
    BaseFragment<ViewModelEventDetails>() {
    override fun getLayoutId(): Int = R.layout.pulse_unicorn_fragment_unicorn_event_details
    /**
     * Fragment-scoped instance, separate from the sharedViewModel the event itself is read from.
     */
    override val viewModel: ViewModelEventDetails by viewModels()

    /**
     * Nothing to observe here; the event is pulled from sharedViewModel in setupEventViews
     * instead.
     */
    override fun initViewModel(viewModel: ViewModelEventDetails) {}

    override fun getToolbar(): Toolbar =
        fragmentView.findViewById<Toolbar>(R.id.fragment_unicorn_event_details_toolbar)

    override fun initViews() {
        initSearchView()
        setupEventViews()
    }

    private fun setupEventViews() {
        // A null event skips all binding, so every view keeps its layout default.
        sharedViewModel.getPulseEvent()?.let {
            setToolbarAndStatusBarBasedOnEventStatus(it.eventStatus)
            setEventPlatform(it.eventPlatform)
            setEventStatus(it)
            setEventText(it)
            setJsonPreviewDataBind(it.json.toString())
        }
    }

    private fun setToolbarAndStatusBarBasedOnEventStatus(eventStatus: EventStatus) {
        // The when is an expression with no else, so each EventStatus value must have a branch; a
        // new status will not compile until it gets a color pair.
        val (statusBarColor, toolbarColor) = when (eventStatus) {
            EventStatus.VALID, EventStatus.SENT -> {
                ContextCompat.getColor(
                    requireContext(),
                    R.color.pulse_unicorn_event_status_valid_status_bar
                ) to ContextCompat.getColor(
                    requireContext(), R.color.pulse_unicorn_event_status_valid_toolbar
                )
            }

            // All three failure variants share the failed colors, regardless of validity.
            EventStatus.FAILED, EventStatus.FAILED_VALID, EventStatus.FAILED_INVALID -> {
                ContextCompat.getColor(
                    requireContext(),
                    R.color.pulse_unicorn_event_status_failed_status_bar
                ) to ContextCompat.getColor(
                    requireContext(), R.color.pulse_unicorn_event_status_failed_toolbar
                )
            }

            EventStatus.INVALID -> {
                ContextCompat.getColor(
                    requireContext(),
                    R.color.pulse_unicorn_event_status_invalid_status_bar
                ) to ContextCompat.getColor(
                    requireContext(), R.color.pulse_unicorn_event_status_invalid_toolbar
                )
            }
        }
        // If the fragment has no activity the status bar is left as it was, while the toolbar
        // below is still recolored.
        activity?.window?.statusBarColor = statusBarColor
        // A ColorDrawable replaces whatever background the layout gave the toolbar with a flat
        // color.
        getToolbar().background = ColorDrawable(toolbarColor)
    }

    private fun setEventPlatform(eventPlatform: EventPlatform) {
        fragmentView.findViewById<ChipEventPlatform>(R.id.fragment_unicorn_event_details_chip_event_platform)
            .setEventPlatform(eventPlatform)
    }

    private fun setEventStatus(event: PulseEvent) {
        fragmentView
            .findViewById<ChipEventStatus>(R.id.fragment_unicorn_event_details_chip_event_status)
            .bindEvent(event) {
                openEventStatusInfoBottomSheet()
            }
    }

    private fun openEventStatusInfoBottomSheet() {
        val action =
            FragmentUnicornEventDetailsDirections.actionFragmentUnicornEventDetailsToEventStatusInfoBottomSheet()
        findNavController().navigate(action)
    }

    private fun setEventText(event: PulseEvent) {
        fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_details_event_header).text =
            event.getTypeAndObjectType()
        fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_details_event_subheader).text =
            event.timestamp
    }

    private fun setJsonPreviewDataBind(json: String) {
        val jsonPreviewView =
            fragmentView.findViewById<JsonPreviewView>(R.id.fragment_unicorn_event_details_json_preview)
        // Binds the JSON text first, then attaches the search widget looked up below to the same
        // preview.
        jsonPreviewView.bindJson(json)
        val jsonPreviewSearch =
            fragmentView.findViewById<JsonPreviewSearch>(R.id.fragment_unicorn_event_details_json_preview_search)

        jsonPreviewView.bindJsonPreviewSearch(jsonPreviewSearch)
    }

    private fun initSearchView() {
        val searchView =
            fragmentView.findViewById<SearchView>(R.id.fragment_unicorn_event_details_search_view)
        searchView.setupComponentStyle()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit and every text change both push the phrase, so the preview search follows
                // typing; null text is ignored, and true marks the event handled.
                query?.let { setSearchPhrase(searchPhrase = it) }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let { setSearchPhrase(searchPhrase = it) }
                return true
            }
        })
    }

    private fun setSearchPhrase(searchPhrase: String) {
        // The preview is looked up again on each call rather than kept in a field.
        fragmentView.findViewById<JsonPreviewView>(R.id.fragment_unicorn_event_details_json_preview)
            .setSearchPhrase(searchPhrase)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the share item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_unicorn_event_details, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the share item is consumed; any other id returns false so other handlers can take
        // it.
        return when (item.itemId) {
            R.id.menu_share -> {
                onMenuShareClicked()
                true
            }

            else -> false
        }
    }

    private fun onMenuShareClicked() {
        // Re-reads the event at click time; with no event, tapping share does nothing.
        val pulseEvent = sharedViewModel.getPulseEvent()
        if (pulseEvent != null) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, pulseEvent.json.toString())
                type = "text/plain"
            }
            // A null title lets the system chooser show its default title.
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }
    }
}
