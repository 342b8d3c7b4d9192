package com.oblera.nmp.job.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.job.search.navigation.JobSearchScreens
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination jobSearchContainer of the job_search_graph nav graph (RootGraphDirections.toJobSearch, the
 * router's JOB searches while the new job search is off): the job ads of the search in its arguments, the legal
 * text's link, and a tap on an ad opens its job ad page.
 */
class JobSearchContainerFragment : Fragment() {
    private val viewModel: JobSearchContainerViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        viewModel.start(arguments.getNavArg("searchKey"), arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty())
        return ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                val space = WarpTheme.dimensions.space2
                NMPTheme {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        item { SearchLegalHeader(onLegalTextClicked = { context.navigator.set(context, JobSearchScreens.Legal) }) }
                        items(state.results, key = { it.id }) { ad ->
                            Column(
                                modifier = Modifier.fillMaxWidth()
                                    .clickable { ad.id.toLongOrNull()?.let { context.navigator.set(context, GlobalScreens.JobItemPage(it)) } }
                                    .padding(horizontal = space, vertical = WarpTheme.dimensions.space1),
                                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                            ) {
                                WarpText(text = ad.heading, style = WarpTextStyle.Title4)
                                ad.location?.let { WarpText(text = it, style = WarpTextStyle.Detail) }
                            }
                        }
                    }
                }
            }
        }
    }
}
