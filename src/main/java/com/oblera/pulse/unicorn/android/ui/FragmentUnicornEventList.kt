/*
 * Shows the captured events and drives the screen's controls through BaseFragment's hooks.
 * getLayoutId and getToolbar name the views, initViews wires the list, search box and action
 * buttons, and initViewModel binds the view model's live data to them. Search text flows into the
 * view model, and its events, key paths, filter count and sorting flow back into the adapter,
 * badges and sort label. Opening a row puts the event into the shared view model before
 * navigating, so the details screen finds it there.
 */
package com.oblera.pulse.unicorn.android.ui

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.extensions.getTypeAndObjectType
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.unicorn.android.ui.base.BaseFragment
import com.oblera.pulse.unicorn.android.ui.custom.chip.ChipEventPlatform
import com.oblera.pulse.unicorn.android.ui.custom.chip.ChipEventStatus
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.viewmodel.ViewModelEventList
import org.json.JSONObject

/**
 * The start screen: the captured events, with search, clear/undo and the ways to the filter, key
 * path and sort sheets, the settings and an event's details.
 */
class FragmentUnicornEventList : BaseFragment<ViewModelEventList>() {

    /**
     * Scoped to this fragment by viewModels(), so it lives as long as the fragment and not the
     * activity.
     */
    override val viewModel: ViewModelEventList by viewModels()

    /**
     * Created with the fragment and refilled by the observers in initViewModel.
     */
    private val eventAdapter = EventAdapter()

    override fun getLayoutId(): Int = R.layout.pulse_unicorn_fragment_unicorn_event_list

    override fun getToolbar(): Toolbar = fragmentView.findViewById(R.id.fragment_unicorn_event_list_toolbar)

    override fun initViews() {
        // The RecyclerView needs both a layout manager and the adapter before it shows rows.
        fragmentView.findViewById<RecyclerView>(R.id.fragment_unicorn_event_list_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = eventAdapter
        }
        initSearchView()
        // Each action button opens its bottom sheet; the directions are built once here and reused
        // on every click.
        navigateOnClick(R.id.fragment_unicorn_event_list_action_button_filter,
            FragmentUnicornEventListDirections.actionFragmentUnicornEventListToEventFilterBottomSheet())
        navigateOnClick(R.id.fragment_unicorn_event_list_action_button_key_path,
            FragmentUnicornEventListDirections.actionFragmentUnicornEventListToEventKeyPathBottomSheet())
        navigateOnClick(R.id.fragment_unicorn_event_list_action_button_sort,
            FragmentUnicornEventListDirections.actionFragmentUnicornEventListToEventSortBottomSheet())
    }

    private fun initSearchView() {
        val searchView = fragmentView.findViewById<SearchView>(R.id.fragment_unicorn_event_list_search_view)
        searchView.setupComponentStyle()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Pressing search does the same as typing: the phrase is already set, and returning
            // true marks the event handled.
            override fun onQueryTextSubmit(query: String?): Boolean = onQueryTextChange(query)

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text becomes "", so clearing the box sets an empty phrase.
                viewModel.setSearchPhrase(newText.orEmpty())
                return true
            }
        })
    }

    private fun navigateOnClick(viewId: Int, directions: NavDirections) {
        fragmentView.findViewById<View>(viewId).setOnClickListener { findNavController().navigate(directions) }
    }

    override fun initViewModel(viewModel: ViewModelEventList) {
        // Replacing the list redraws every row and shows the empty state only when no event is
        // left.
        viewModel.eventsLive.observe { events ->
            eventAdapter.events = events
            fragmentView.findViewById<View>(R.id.fragment_unicorn_event_list_empty_state).visibility =
                if (events.isEmpty()) View.VISIBLE else View.GONE
        }
        // The adapter gets the key paths as a list, and the badge shows how many there are.
        viewModel.keyPathsLive.observe { keyPaths ->
            eventAdapter.keyPaths = keyPaths.toList()
            setBadge(R.id.fragment_unicorn_event_list_action_button_key_path_badge, keyPaths.size)
        }
        viewModel.activeFiltersCountLive.observe { count ->
            setBadge(R.id.fragment_unicorn_event_list_action_button_filter_badge, count)
        }
        // Only OLDEST_FIRST shows the oldest label; any other sorting shows the newest label.
        viewModel.sortingLive.observe { sorting ->
            fragmentView.findViewById<TextView>(R.id.fragment_unicorn_event_list_action_button_sort_text).setText(
                if (sorting == EventSorting.OLDEST_FIRST) R.string.pulse_unicorn_sorting_oldest
                else R.string.pulse_unicorn_sorting_newest
            )
        }
    }

    /**
     * Writes the count and hides the badge at zero or below; for example, 3 shows "3" and 0 hides
     * it.
     */
    private fun setBadge(badgeId: Int, count: Int) {
        fragmentView.findViewById<TextView>(badgeId).apply {
            text = count.toString()
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    private fun openEventDetails(event: PulseEvent) {
        // Set before navigating, so the event is in place when the details screen opens.
        sharedViewModel.setPulseEvent(event)
        findNavController().navigate(
            FragmentUnicornEventListDirections.actionFragmentUnicornEventListToFragmentUnicornEventDetails()
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_unicorn_event_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_delete_all_events -> {
                // Clears at once; the snackbar's undo, while it shows, calls undoClearEvents.
                viewModel.clearEvents()
                Snackbar.make(fragmentView, R.string.pulse_unicorn_all_events_have_been_cleared, Snackbar.LENGTH_LONG)
                    .setAction(R.string.pulse_unicorn_undo) { viewModel.undoClearEvents() }
                    .show()
                // true tells the menu the item was handled.
                true
            }

            R.id.menu_settings -> {
                findNavController().navigate(
                    FragmentUnicornEventListDirections.actionFragmentUnicornEventListToFragmentUnicornSettings()
                )
                true
            }

            else -> false
        }
    }

    /**
     * Follows a dotted key path such as "object.@type" through the event's JSON; "" where it
     * leads nowhere.
     */
    private fun JSONObject.valueAtKeyPath(keyPath: String): String {
        var current: Any? = this
        for (key in keyPath.split('.')) {
            // The cast or opt yields null when the current value is not an object or the key is
            // absent, and then the whole path gives "". For example, "object.@type" on
            // {"object":{"@type":"Page"}} gives "Page", and on {"object":"x"} gives "".
            current = (current as? JSONObject)?.opt(key) ?: return ""
        }
        // Non-string values are shown by toString, so numbers print as digits and a nested object
        // as its JSON text.
        return current.toString()
    }

    /**
     * An inner class so rows can call openEventDetails; both setters redraw the whole list, so new
     * events or key paths refresh every row.
     */
    private inner class EventAdapter : RecyclerView.Adapter<EventViewHolder>() {
        var events: List<PulseEvent> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var keyPaths: List<String> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = events.size

        /**
         * Inflated against the parent but not attached, because RecyclerView attaches the view
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder =
            EventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pulse_unicorn_cell_event, parent, false))

        override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
            val event = events[position]
            with(holder.itemView) {
                findViewById<TextView>(R.id.cell_event_header).text = event.getTypeAndObjectType()
                findViewById<TextView>(R.id.cell_event_sub_header).text = event.timestamp
                findViewById<ChipEventPlatform>(R.id.cell_event_platform).setEventPlatform(event.eventPlatform)
                // Tapping the status chip opens the same details as tapping the row.
                findViewById<ChipEventStatus>(R.id.cell_event_status).bindEvent(event) { openEventDetails(event) }
                findViewById<TextView>(R.id.cell_event_key_path).apply {
                    // One line per key path, as "path: value"; with ["object.@type"], a row shows
                    // "object.@type: Page".
                    text = keyPaths.joinToString("\n") { "$it: ${event.json.valueAtKeyPath(it)}" }
                    // Hidden when no key path is chosen, so rows keep their short form.
                    visibility = if (keyPaths.isEmpty()) View.GONE else View.VISIBLE
                }
                setOnClickListener { openEventDetails(event) }
            }
        }
    }

    /**
     * Holds no view references; onBindViewHolder looks each view up by id on every bind.
     */
    private class EventViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
