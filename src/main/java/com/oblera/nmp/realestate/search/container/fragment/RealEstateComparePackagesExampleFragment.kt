/*
 * Shows, for each listing package, an example ad in a swipeable pager that opens on the page of
 * the package type passed as a navigation argument. The fragment collects the view model's state
 * and hands it to a wrapper that picks an error view with retry, a centered spinner, or the pager
 * screen. The start page is the argument's enum ordinal, so page order is tied to the declaration
 * order of PackageTypeUI. Each page stacks a title, a preview chosen by page index and a
 * description, with a dot indicator following the current page.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestateclient.PackageTypeUI
import com.oblera.nmp.realestateui.Toolbar
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.realestate.search.composables.Indicator
import com.oblera.nmp.realestate.search.composables.RealEstateLargePreview
import com.oblera.nmp.realestate.search.composables.RealEstateMediumPreview
import com.oblera.nmp.realestate.search.composables.RealEstateSmallPreview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.ImmutableList

import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler

import theme.FinnTheme

/**
 * The example page of a listing package (toComparePackageExample from the package comparison): the example ad in
 * each package's result cell, opened at the chosen package's page.
 */
class RealEstateComparePackagesExampleFragment : Fragment() {
    /**
     * Resolved lazily through Koin and scoped to this fragment, so the same instance outlives view
     * recreation while the fragment lives.
     */
    private val viewModel: RealEstateComparePackagesExampleViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Read once per view creation, outside setContent, so recomposition never re-reads it;
            // requireArguments throws if the fragment was created without arguments.
            val type: PackageTypeUI = requireArguments().getNavArg("type")
            setContent {
                // Collection runs only while the lifecycle is at least started, and each new state
                // triggers recomposition of the content below.
                val state by viewModel.state.collectAsStateWithLifecycle()
                NMPTheme {
                    Column(Modifier.fillMaxSize().safeDrawingPadding()) {
                        // Inside apply, context is the ComposeView's own context, which the
                        // navigator uses to pop this screen.
                        Toolbar(goBack = { context.navigator.goBack(context) }, text = stringResource(R.string.realestate_frontpage_compare_title), content = null)
                        // The ordinal becomes the pager's first page, e.g. the second
                        // PackageTypeUI constant opens page 1; the view model's load is passed as
                        // the retry action.
                        ComparePackagesExampleScreenWrapper(state, type.ordinal, viewModel::load)
                    }
                }
            }
        }
}

/**
 * Maps the three states to full-screen content; only Success reaches the pager, and the start page
 * is forwarded unchanged.
 */
@Composable
fun ComparePackagesExampleScreenWrapper(state: ExamplePackagesState, initialPage: Int, onRetry: () -> Unit) {

    when (state) {
        is ExamplePackagesState.Error ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is built from the failure in state.error, and the retry button calls
                // back into onRetry.
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    title = LocalContext.current.getErrorDescriptionWithCode(
                        state.error
                    ),
                    type = WarpStateType.LoadFailed,
                    onRetry = onRetry
                )
            }

        is ExamplePackagesState.Loading ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = WarpTheme.colors.background.primary)
                }
            }

        is ExamplePackagesState.Success ->
            ComparePackagesExampleScreen(
                initialPage = initialPage,
                packages = state.result
            )
    }

}

/**
 * Lays out the pager between an empty top spacer and a bottom indicator, one page per package in
 * list order.
 */
@Composable
private fun ComparePackagesExampleScreen(
    initialPage: Int,
    packages: ImmutableList<ExamplePackageUI>
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // With SpaceBetween, this empty first child pushes the pager to the middle and the
        // indicator to the bottom.
        Spacer(Modifier)

        // initialPage is used only on first composition; pageCount is a lambda, so the count
        // follows the current list size.
        val pagerState = rememberPagerState(initialPage, pageCount = { packages.size })

        // Keeps two pages composed beyond the visible one on each side, so with three packages
        // every preview stays composed while swiping.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.wrapContentHeight(),
            beyondViewportPageCount = 2
        ) { pageIndex ->

            val ui = packages[pageIndex]

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space05)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.Title2,
                    text = ui.title,
                )

                // Previews are wrapped in FinnTheme and then NMPTheme again, so values both themes
                // provide come from the inner NMPTheme.
                FinnTheme {
                    // The handler object overrides nothing and relies only on the interface's
                    // defaults for the previews' favorite snackbars.
                    CompositionLocalProvider(
                        LocalFavoriteSnackbarHandler provides object : FavoriteSnackbarHandler {},
                    ) {
                        NMPTheme {
                            val item = ui.item
                            // The first three pages show the small, medium and large layouts
                            when (pageIndex) {
                                0 -> RealEstateSmallPreview(item) {}
                                1 -> RealEstateMediumPreview(item) {}
                                // Pages from index 3 on get no preview, only their title and
                                // description.
                                2 -> RealEstateLargePreview(item) {}
                                else -> {}
                            }
                        }
                    }
                }

                // Centered across the full width, matching the title's horizontal padding.
                WarpText(
                    text = ui.description,
                    style = WarpTextStyle.Caption,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space05)
                        .padding(horizontal = WarpTheme.dimensions.space2)
                        .fillMaxWidth(),
                )
            }
        }

        // currentPage changes as the user swipes, so the highlighted dot tracks the page settled
        // nearest to the snap position.
        Indicator(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space3),
            count = packages.size,
            selectedIndex = pagerState.currentPage,
        )
    }
}
