/*
 * Hosts the job market front screen in a fragment by giving a ComposeView the Compose content
 * inside NMPTheme, along with the view model and a story-navigation callback. Koin supplies the
 * view model, the job stories use case and the login info. On each resume, the view model reloads
 * profile data if the user is logged in. Tapping a story opens the story screen with the raw saved
 * searches and the window's current status bar settings.
 */
package no.fenrivex.android.candidateprofile.marketfront

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.candidateprofile.marketfront.data.GetJobStoriesUseCase
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.navigation.StoryScreens
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class JobMarketFrontFragment : Fragment() {
    private val viewModel: JobMarketFrontViewModel by viewModel()
    private val getJobStoriesUseCase: GetJobStoriesUseCase by inject()
    private val spidInfo: SpidInfo by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobMarketFrontView(
                        jobMarketFrontViewModel = viewModel,
                        navigateToStory = ::navigateToStory
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on creation, so profile data is fetched again after
        // returning from another screen; logged-out users skip it.
        if (viewModel.isLoggedIn()) {
            viewModel.getExistingProfileData()
        }
    }

    private fun navigateToStory(position: Int) {
        // The current status bar colour and system UI visibility are read here and passed on as
        // the original values for the story screen.
        val window = requireActivity().window
        // runCatching swallows any failure inside the block, such as requireContext throwing once
        // the fragment is detached, so the tap then does nothing.
        runCatching {
            val context = requireContext()
            getNavigator(context).set(
                context,
                StoryScreens.Story(
                    userId = spidInfo.finnUserId,
                    searches = getJobStoriesUseCase.rawSavedSearchesList,
                    index = position,
                    navigationType = StoriesNavigationType.FRONTPAGE,
                    originalStatusBarColor = window.statusBarColor,
                    originalSystemUiVisibility = window.decorView.systemUiVisibility,
                )
            )
        }
    }
}
