/*
 * Shows a full-screen stories screen and builds its initial presenter state from navigation
 * arguments. The state factory copies each argument story into a remote model and picks the
 * selected story by index. The presenter comes from Koin injection. Immersive mode is entered on
 * every resume and left on every stop. On API 30+ this uses the window insets controller, and on
 * older versions it uses system UI visibility flags. The legacy path keeps the flags it replaced
 * in a field so the stop step can put them back.
 */
package no.fenrivex.stories

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.stories.model.RemoteSavedSearch
import no.fenrivex.stories.model.RemoteStoriesNotification
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.storiesdata.R
import org.koin.android.ext.android.inject

class StoryFragment : ScreenFragment<FinnStoryState, FinnStoryView>() {

    /**
     * Holds the flags captured by the legacy setup just before they are overwritten. It stays null
     * on API 30+ and until the first legacy setup; while it is null, restoring falls back to the
     * argument value.
     */
    private var previousSystemUiVisibility: Int? = null

    private val args: StoryFragmentArgs by navArgs()

    override val presenter: FinnStoryPresenter by inject()

    /**
     * Maps each argument Story field by field into a RemoteStory in the same order, so positions
     * in searches match args.index.
     */
    override val stateFactory: (() -> FinnStoryState) = {
        FinnStoryState().apply {
            userId = args.userId
            navigationType = args.navigationType
            searches =
                args.stories.map { story ->
                    RemoteStory(
                        savedSearch = RemoteSavedSearch(
                            id = story.savedSearch.id,
                            name = story.savedSearch.name
                        ),
                        notification = RemoteStoriesNotification(
                            id = story.notification.id,
                            image = story.notification.image,
                            read = story.notification.read,
                            timestamp = story.notification.timestamp
                        )
                    )
                }
            // getOrNull keeps an out-of-range index from throwing. With three stories and index 5,
            // story is null, so the search fields keep their defaults while storyIndex is still
            // set to 5.
            val story = searches.getOrNull(args.index)
            storyIndex = args.index
            if (story != null) {
                searchId = story.savedSearch.id
                searchName = story.savedSearch.name
                searchImageUrl = story.notification.image
            }
            originalStatusBarColor = args.originalStatusBarColor
            originalSystemUiVisibility = args.originalSystemUiVisibility
        }
    }

    override fun layoutId() = R.layout.story_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so returning to the screen enters immersive mode again after onStop
        // has left it.
        setupImmersiveMode()
    }

    override fun onStop() {
        // Undoes the setup done in onResume; each stop pairs with the resume before it.
        disableImmersiveMode()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to the view lifecycle, so it follows each recreation of the view
        // rather than the fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    private fun setupImmersiveMode() {
        val window = requireActivity().window
        val decorView = window.decorView
        val colorBlack = ContextCompat.getColor(requireContext(), android.R.color.black)

        // Check if the device is running Android 11 (API level 30) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setupImmersiveModeApi30Plus(window, decorView, colorBlack)
        } else {
            // For devices running Android 10 or lower
            setupImmersiveModeLegacy(window, decorView, colorBlack)
        }
    }

    private fun disableImmersiveMode() {
        val window = requireActivity().window
        val decorView = window.decorView

        // For devices running Android 11 (API level 30) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            disableImmersiveModeApi30Plus(window, decorView, args.originalStatusBarColor)
        } else {
            // For devices running Android 10 or lower
            disableImmersiveModeLegacy(
                window,
                decorView,
                args.originalStatusBarColor,
                args.originalSystemUiVisibility
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun setupImmersiveModeApi30Plus(window: Window, decorView: View, colorBlack: Int) {
        // On API 34 and above only the insets controller is used, and the window's decor fitting
        // and status bar color are left as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            window.setDecorFitsSystemWindows(false)
            window.statusBarColor = colorBlack
        }
        decorView.windowInsetsController?.apply {
            hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            // Hidden bars can be brought back briefly with a swipe and then hide again on their
            // own.
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    private fun setupImmersiveModeLegacy(window: Window, decorView: View, colorBlack: Int) {
        // Saved on every legacy setup, so after a stop and resume it holds the flags that were in
        // place at the latest resume.
        previousSystemUiVisibility = decorView.systemUiVisibility
        decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )

        window.statusBarColor = colorBlack
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun disableImmersiveModeApi30Plus(
        window: Window,
        decorView: View,
        originalStatusBarColor: Int
    ) {
        // Uses the same version check as the setup, so fitting and color are restored only on the
        // versions where setup changed them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            window.setDecorFitsSystemWindows(true)
            window.statusBarColor = originalStatusBarColor
        }

        decorView.windowInsetsController?.apply {
            show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        }
    }

    private fun disableImmersiveModeLegacy(
        window: Window,
        decorView: View,
        originalStatusBarColor: Int,
        originalSystemUiVisibility: Int
    ) {
        // Uses the flags captured at setup when there are any; the argument value is used only if
        // no legacy setup has run for this instance.
        decorView.systemUiVisibility = previousSystemUiVisibility ?: originalSystemUiVisibility
        window.statusBarColor = originalStatusBarColor
    }
}
