package com.oblera.nmp.job.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.job.search.composables.JobListResultItem
import com.oblera.nmp.job.search.navigation.JobSearchScreens
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.ResultEntry
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

/**
 * The destination jobSearchContainer of the job_search_graph nav graph (RootGraphDirections.toJobSearch, the
 * router's JOB searches while the new job search is off): the job ads of the search in its arguments, the legal
 * text's link, and a tap on an ad opens its job ad page; each ad is drawn by the first commit's job result cell.
 */
class JobSearchContainerFragment : Fragment() {
    private val viewModel: JobSearchContainerViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val searchKey: SearchKey = arguments.getNavArg("searchKey")
        viewModel.start(searchKey, arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
        return ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                NMPTheme {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        item { SearchLegalHeader(onLegalTextClicked = { context.navigator.set(context, JobSearchScreens.Legal) }) }
                        items(state.results, key = { it.id }) { ad ->
                            // As the first commit's job view holder does, the cell is drawn in the Finn theme.
                            FinnTheme {
                                JobListResultItem(
                                    resultEntry = ad.toSearchResultComposeItem(searchKey),
                                    onClick = { context.navigator.set(context, GlobalScreens.JobItemPage(it)) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** A found job ad as the first-commit result cell draws it. */
private fun ResultEntry.toSearchResultComposeItem(searchKey: SearchKey) = SearchResultComposeItem(
    adId = id.toLong(),
    mainSearchKey = searchKey,
    heading = heading,
    location = location,
    timestamp = timestamp?.let { Timestamp.TimestampLong(it) },
)
