/*
 * Shows a preview of a mobility ad by hosting the item page view inside a preview layout. The
 * navigation arguments adId and adType seed the page state and the ObjectPageArgs declared in the
 * scope, and createDeeplink builds a URI that carries the same two values as query parameters.
 * Once the view exists, the item page screen is inflated into the layout's container, given the
 * layout's toolbar and progress bar through weak references, and then started. A fragment result
 * listener registered in onCreate passes a gallery position sent back under the fullscreen gallery
 * key into the page state.
 */
package com.oblera.nmp.mobility.itempage.preview.presentation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.mobility.itempage.MobilityItemPageState
import com.oblera.nmp.mobility.itempage.MobilityItemPageView
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.screen.ScreenFragment
import java.lang.ref.WeakReference

internal class MobilityItemPagePreviewFragment :
    ScreenFragment<MobilityItemPageState, MobilityPreviewLayout>() {

        /**
         * FULLSCREEN_GALLERY_RESULT_KEY is the request key the result listener watches, and
         * GALLERY_POSITION is the bundle key it reads from that result.
         */
        companion object {
            private const val FULLSCREEN_GALLERY_RESULT_KEY = "fullscreen_gallery"
            private const val GALLERY_POSITION = "gallery_position"

            fun createDeeplink(
                adId: Long,
                adType: String,
            ): Uri {
                val uri =
                    Uri.Builder()
                        .encodedPath("app://mobility/preview")
                        .appendQueryParameter("adId", adId.toString())
                        .appendQueryParameter("adType", adType)
                        .build()
                return uri
            }
        }

    private val args: MobilityItemPagePreviewFragmentArgs by navArgs()

    /**
     * The lambda reads args only when it is called, so the navigation arguments must already be
     * set on the fragment by then.
     */
    override val stateFactory: () -> MobilityItemPageState = {
        MobilityItemPageState(
            adType = args.adType,
            adId = args.adId,
        )
    }

    /**
     * Only holds the layout while it is shown: the item page view inside has its own presenter.
     * Each read returns a new instance.
     */
    override val presenter: Presenter<MobilityPreviewLayout>
        get() = object : Presenter<MobilityPreviewLayout> {
            // Holds the layout only between takeView and dropView, and is null before and after.
            override var view: MobilityPreviewLayout? = null

            override fun takeView(view: MobilityPreviewLayout) {
                this.view = view
            }

            override fun dropView() {
                view = null
            }
        }

    override fun layoutId(): Int {
        return R.layout.mobility_preview_layout
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Registered once per fragment instance, so a result that arrives while the view is being
        // rebuilt still reaches the state.
        initGalleryPositionListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Bound to the view lifecycle rather than the fragment's, so each new view gets its own
        // controller.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun declareState() {
        super.declareState()
        val objectPageArgs =
            ObjectPageArgs(
                adId = args.adId,
                masterDetailType = MasterDetailType.NONE,
            )
        // allowOverride lets a later declareState call replace an ObjectPageArgs already declared
        // in this scope instead of failing.
        scope.declare(instance = objectPageArgs, qualifier = null, allowOverride = true)
    }

    private fun initGalleryPositionListener() {
        setFragmentResultListener(FULLSCREEN_GALLERY_RESULT_KEY) { _, bundle ->
            if (bundle.containsKey(GALLERY_POSITION)) {
                val galleryPosition: Int = bundle.getInt(GALLERY_POSITION)
                // The state is looked up in the scope each time a result arrives, not captured
                // when the listener is registered.
                val state = scope.get<MobilityItemPageState>()
                state.setGalleryPosition(galleryPosition)
            }
        }
    }

    override fun afterOnViewCreated(view: MobilityPreviewLayout) {
        // With a non-null root, inflate attaches the screen to the container, and this has to
        // happen before the findViewById call below can find mobility_itempage_view.
        LayoutInflater.from(view.context).inflate(
            R.layout.mobility_itempage_screen,
            view.findViewById<ViewGroup>(R.id.object_page_container),
        )
        val mobilityItemPageView: MobilityItemPageView =
            view.findViewById(R.id.mobility_itempage_view)

        val toolbar = view.toolbar
        toolbar.title = getString(R.string.mobility_itempage_ad_preview_title)
        // The item page view gets the toolbar and progress bar only through weak references, so it
        // does not keep them alive.
        mobilityItemPageView.setParentToolbar(toolbarRef = WeakReference(toolbar))
        mobilityItemPageView.setParentProgressBar(
            WeakReference(view.progressBar),
        )

        // Called last, so the toolbar and progress bar are already set when the page starts.
        mobilityItemPageView.onCreate()
    }
}
