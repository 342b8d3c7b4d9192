/*
 * On view creation the fragment sets up the toolbar's back arrow and, when asked, hides the bottom
 * bar. Unless a child page is already present, it shows the progress frame and loads the ad's
 * vertical info in the view's lifecycle scope. On success it picks a child fragment by ad type,
 * gives it ObjectPageArgs built from its own arguments, and commits it at once into object_page.
 * On failure it shows an error state whose button runs the load again. The companion builds
 * deeplinks with the same argument keys that this fragment reads.
 */
package com.oblera.nmp.foundation.itempage.container

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.oblera.nmp.foundation.itempage.R
import com.oblera.nmp.foundation.itempage.unsupported.UnsupportedItemPageFragment
import com.oblera.nmp.mobility.itempage.MobilityItemPageFragment
import com.oblera.nmp.realestate.itempage.AdConfig
import com.oblera.nmp.realestate.itempage.RealestateItemPageFragment
import com.oblera.nmp.realestate.itempage.screens.RealEstateObjectPageFragmentNewOrigin
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import com.talvimex.vertical.domain.VerticalUseCase
import com.talvimex.vertical.model.VerticalInfo
import kotlinx.coroutines.launch
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showError
import no.fenrivex.bap.RecommerceObjectPageFragment
import no.fenrivex.nam2data.AdTypes
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.toolbar.FinnToolbar
import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * The object page (objectPage of objectpage_graph, deeplink app://objectpage): it looks up the
 * ad's type and shows the page of the ad's vertical as its child, or the "not supported" page for
 * a type that no page in the app serves. It gives the page its toolbar and progress frame.
 */
class ObjectPageContainerFragment : Fragment(R.layout.objectpage_container_view), ObjectPageContainer {

    /**
     * Koin resolves this lazily, on its first use inside loadPage's coroutine.
     */
    private val verticalUseCase: VerticalUseCase by inject()

    /**
     * The toolbar is looked up in the view on every access, so it only works while the view
     * exists; requireView throws otherwise.
     */
    override val toolbar: FinnToolbar
        get() = requireView().findViewById(no.fenrivex.toolbar.R.id.toolbar)

    /**
     * The progress frame is also handed to showError, which receives it along with the error view.
     */
    override val progressBar: FrameLayout
        get() = requireView().findViewById(R.id.objectpage_container_progress_bar)

    /**
     * Bundle.getLong gives 0 when the adId argument is absent.
     */
    private val adId: Long
        get() = requireArguments().getLong("adId")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.navigationIcon = ContextCompat.getDrawable(view.context, no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp)
        toolbar.setNavigationOnClickListener { getNavigator(it.context).goBack(it.context) }
        // The bottom bar is hidden only when showBottombar is explicitly false; a missing value
        // counts as true. The observer is tied to the view's lifecycle, so each new view adds its
        // own observer.
        if (!requireArguments().getBoolean("showBottombar", true)) {
            viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        }
        // A page already shown (restored with the fragment) stays; otherwise the ad's type decides.
        if (childFragmentManager.findFragmentById(R.id.object_page) == null) loadPage()
    }

    /**
     * The progress frame is shown and any earlier error state is hidden before the call, so a
     * retry from the error button starts again from the loading state.
     */
    private fun loadPage() {
        progressBar.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.object_page_empty_state_layout).visibility = View.GONE
        // The coroutine runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed first, and showPage never runs without a view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every Left, whatever its cause, leads to the same error state with a retry button.
            verticalUseCase.get(adId).fold(
                ifLeft = { showLoadError() },
                ifRight = { showPage(it) },
            )
        }
    }

    private fun showPage(info: VerticalInfo) {
        // pageFor tests the ad type against each list in turn, and the first match wins. A
        // real-estate type in both the Compose list and AdConfig's lists gets the Compose page,
        // and a type in no list gets the unsupported page.
        val page = pageFor(info)
        // A page made with its own arguments (the real-estate page's create) keeps them beside these.
        page.arguments = bundleOf(OBJECTPAGE_ARGS to objectPageArgs(info.adType)).apply { page.arguments?.let(::putAll) }
        // commitNow puts the child into object_page before this returns. Such a commit can't be
        // added to the back stack, so the child page is not a back-stack entry of its own.
        childFragmentManager.beginTransaction().replace(R.id.object_page, page).commitNow()
    }

    /** The page of the ad's vertical; the verticals' pages join here as they come into the app. */
    private fun pageFor(info: VerticalInfo): Fragment = when (info.adType) {
        in AdTypes.mobilityAdTypeStrings -> MobilityItemPageFragment()
        in AdTypes.recommerceAdTypeStrings -> RecommerceObjectPageFragment()
        in realEstateComposeAdTypes -> RealEstateObjectPageFragmentNewOrigin.create(adId, info.adType, objectPageArgs(info.adType).eventParams)
        in AdConfig.homesForSale, in AdConfig.newConstruction -> RealestateItemPageFragment()
        else -> UnsupportedItemPageFragment()
    }

    /**
     * The args are rebuilt from the fragment's arguments on every call. For a real-estate Compose
     * page this happens twice: once for its create and once for the bundle in showPage.
     */
    private fun objectPageArgs(adType: String): ObjectPageArgs {
        val arguments = requireArguments()
        // params holds a JSON object as a string, and each key maps to its value as a string. For
        // example, {"source":"search","rank":3} becomes source to "search" and rank to "3". A
        // missing params gives an empty map.
        val eventParams = arguments.getString("params")?.let { json ->
            val jsonObject = JSONObject(json)
            jsonObject.keys().asSequence().associateWith { jsonObject.getString(it) }
        }.orEmpty()
        // masterDetailType must be an exact enum name, as createDeeplinkForTablet writes it with
        // name, because valueOf throws on any other value; an absent value means NONE.
        return ObjectPageArgs(
            adId = adId,
            adType = adType,
            eventParams = eventParams,
            showBottomBar = arguments.getBoolean("showBottombar", true),
            masterDetailType = arguments.getString("masterDetailType")?.let { MasterDetailType.valueOf(it) } ?: MasterDetailType.NONE,
        )
    }

    /**
     * The progress frame and the empty-state layout go to showError, with the generic
     * failed-to-load text and no icon or background. The button reruns loadPage, which hides this
     * layout again.
     */
    private fun showLoadError() {
        val context = requireContext()
        showError(
            progressBar = progressBar,
            errorView = requireView().findViewById<EmptyStateLayout>(R.id.object_page_empty_state_layout),
            config = EmptyStateConfig(
                icon = null,
                text = getString(com.oblera.nmp.warp.R.string.failed_to_load_description),
                background = null,
                buttonConfig = ButtonConfig(getString(com.oblera.nmp.warp.R.string.failed_to_load_primary_button_text)) { loadPage() },
            ),
        )
    }

    companion object {
        /** The real-estate ad types that the Compose object page loads (its view model's letting, plot, leisure plot, letting wanted and company for sale). */
        private val realEstateComposeAdTypes = listOf(
            RealestateAdType.REALESTATE_LETTING, RealestateAdType.REALESTATE_PLOT, RealestateAdType.REALESTATE_LEISURE_PLOT,
            RealestateAdType.REALESTATE_LETTING_WANTED, RealestateAdType.COMPANY_FOR_SALE,
        ).map { it.value }

        /** The key under which a page finds its [ObjectPageArgs]. */
        const val OBJECTPAGE_ARGS = "OBJECTPAGE_ARGS"

        /**
         * Every value is written as a string: the id in decimal, the flag as true or false, and
         * params as a JSON object. For example, mapOf("source" to "search") becomes
         * {"source":"search"}. A null params is passed on to buildDeeplink as null.
         */
        fun createDeeplink(
            adId: Long,
            showBottombar: Boolean = true,
            params: Map<String, String>? = null,
        ): Uri =
            buildDeeplink(
                "app://objectpage",
                "adId" to adId.toString(),
                "showBottombar" to showBottombar.toString(),
                "params" to params?.let { JSONObject(it).toString() },
            )
        /**
         * This tablet variant writes the enum's name as masterDetailType and carries the tracking
         * data under params. It leaves showBottombar out, so the page reads that flag as true.
         */
        fun createDeeplinkForTablet(
            adId: Long,
            masterDetailType: MasterDetailType,
            trackingData: Map<String, String>? = null,
        ): Uri =
            buildDeeplink(
                "app://objectpage",
                "adId" to adId.toString(),
                "masterDetailType" to masterDetailType.name,
                "params" to trackingData?.let { JSONObject(it).toString() },
            )
    }
}
