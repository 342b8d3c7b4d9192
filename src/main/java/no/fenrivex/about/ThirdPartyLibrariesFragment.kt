/*
 * Hosts a Compose screen in a fragment that lists every Library entry and reacts to taps on a
 * library's project or license. onCreateView builds a ComposeView whose content is
 * ThirdPartyLibraries. The fragment passes it three callbacks: back navigation through the
 * navigator, an ACTION_VIEW intent for the library's url, and a bottom sheet for a license. The
 * bottom sheet factory is shared state: onViewCreated creates it with the context, and the license
 * callback later calls show on it. The composable only renders and forwards clicks, so all side
 * effects stay in the fragment.
 */
package no.fenrivex.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils

class ThirdPartyLibrariesFragment : Fragment() {

    /**
     * Lives as long as the fragment instance, so the sheet created in onViewCreated is the one the
     * license callback shows.
     */
    private val licenseBottomSheetFactory = LicenseBottomSheetFactory()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext())
            .apply {
                // The lambdas capture the fragment and call requireContext only when clicked, not
                // during composition.
                setContent {
                    ThirdPartyLibraries(
                        goBack = {
                            requireContext().getNavigator().goBack(requireContext())
                        },
                        projectClicked = { library ->
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(library.url))
                            ActivityUtils.safeStartActivity(requireContext(), intent)
                        },
                        licenseClicked = { license ->
                            licenseBottomSheetFactory.show(resources, license)
                        }
                    )
                }
            }
    }
    /**
     * Runs after onCreateView returns, so the factory is created after the Compose content has
     * been set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        licenseBottomSheetFactory.create(requireContext())
    }

    companion object {
        /**
         * Sets no scheme or authority on the builder; the whole string goes in as an
         * already-encoded path.
         */
        fun createDeeplink(): Uri {
            return Uri.Builder()
                .encodedPath("app://my-page/third-party-libraries")
                .build()
        }
    }
}

@Composable
fun ThirdPartyLibraries(
    goBack: () -> Unit,
    projectClicked: (library: Library) -> Unit,
    licenseClicked: (license: License) -> Unit
) {
    NMPTheme {
        WarpScaffold(
            topBar = {
                WarpTopAppBar(
                    title = stringResource(R.string.about_libraries_header),
                    navigationIcon = {
                        IconButton(onClick = goBack) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                )
            }
        ) { contentPadding ->
            val lazyListState: LazyListState = rememberLazyListState()
            // Scroll position lives in lazyListState, which is remembered, so it survives
            // recomposition.
            LazyColumn(
                state = lazyListState,
                modifier = Modifier.fillMaxSize().padding(contentPadding),
            ) {
                // Compose requires unique keys, so two entries with the same libraryName would
                // throw at runtime.
                items(
                    items = Library.entries,
                    key = { it.libraryName }
                ) { library ->
                    LibraryItem(
                        library = library,
                        projectClicked = projectClicked,
                        licenseClicked = licenseClicked
                    )
                }
            }
        }
    }
}
