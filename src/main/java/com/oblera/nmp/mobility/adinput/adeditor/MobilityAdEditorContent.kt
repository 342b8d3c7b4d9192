/*
 * Renders the ad editor as a scrolling list of sections, keeping only sections with at least one
 * visible widget and, inside each, only the visible widget ids. Visibility is read from the
 * widgetStates map, and an id with no entry there counts as hidden. When no section qualifies, a
 * full-size WarpState of type LoadFailed replaces the list.
 */
package com.oblera.nmp.mobility.adinput.adeditor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.mobility.adinput.adeditor.state.MobilityAdEditorSection
import com.oblera.nmp.mobility.adinput.adeditor.state.MobilityAdEditorWidgetState
import com.oblera.nmp.mobility.adinput.adeditor.widget.sectiontitle.SectionTitle
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType

@Composable
fun MobilityAdEditorContent(
    sections: List<MobilityAdEditorSection>,
    widgetStates: Map<String, MobilityAdEditorWidgetState>,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
) {
    // A section is dropped when every widget id lacks a state or has isVisible false, and also
    // when widgetIds is empty, because any returns false on an empty list.
    val visibleSections =
        sections.filter { section ->
            section.widgetIds.any { widgetId ->
                widgetStates[widgetId]?.isVisible == true
            }
        }

    if (visibleSections.isEmpty()) {
        MobilityAdEditorEmptyState(modifier)
    } else {
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            state = state,
        ) {
            // Title keys come from the title text and widget keys are the raw ids, so both must
            // stay unique across the whole list; LazyColumn rejects duplicate keys at runtime.
            visibleSections.forEach { section ->
                section.title?.let { sectionTitle ->
                    item(key = "section_title_$sectionTitle") { SectionTitle(title = sectionTitle) }
                }

                items(
                    items = section.widgetIds.filter { id -> widgetStates[id]?.isVisible == true },
                    key = { it },
                ) { id ->
                }
            }
        }
    }
}

@Composable
private fun MobilityAdEditorEmptyState(modifier: Modifier = Modifier) {
    WarpState(
        modifier = modifier.fillMaxSize(),
        type = WarpStateType.LoadFailed,
    )
}
