/*
 * Shows a fraud-report form as a hybrid web page inside a Compose screen, with a top bar whose
 * back button asks before discarding a modified form. onCreateView wraps the screen in NMPTheme
 * and gives it a handler that carries a ReportFraudFormStateMethod bound to the fragment's view
 * model. The back button reads the form state from that same view model. The web view is stored in
 * the view model so that a recreated Compose view can reuse it. onDestroy destroys and clears it
 * when the activity is changing configuration.
 */
package no.fenrivex.reportad

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.hybrid.NMPHybridHandler
import com.oblera.nmp.android.hybrid.createHybridView
import com.oblera.nmp.android.hybrid.loadPage
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.consentdata.ConsentStore
import compose.icons.TablerIcons
import compose.icons.tablericons.ArrowLeft
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.authdata.SpidInfo
import org.koin.core.context.GlobalContext

/**
 * Open so that subclasses can supply their own page and title by overriding link and title,
 * instead of reading them from the navigation arguments.
 */
open class ReportFraudHybridFragment : Fragment() {

    /**
     * Read lazily from the fragment's arguments, so link and title are only valid once those
     * arguments have been set.
     */
    private val args: ReportFraudHybridFragmentArgs by navArgs()

    /** The report form's page and the screen's title, which the destination's arguments give. */
    protected open val link: String get() = args.link
    /**
     * May be null. The top bar then shows an empty title, because it uses orEmpty().
     */
    protected open val title: String? get() = args.title
    /**
     * Scoped to this fragment. It holds both the cached web view and the form state that the
     * hybrid page reports through ReportFraudFormStateMethod.
     */
    private val fraudViewModel: ReportFraudViewModel by viewModels()

    @Suppress("LongMethod")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        // The handler is built inside setContent, so the form-state method it exposes to the page
        // writes to this fragment's view model.
        return ComposeView(context).also { view ->
            view.setContent {
                NMPTheme {
                    ReportFraudHybridScreen(
                        url = link,
                        context = view.context,
                        nmpHybridHandler = NMPHybridHandler(
                            view.context,
                            listOf(ReportFraudFormStateMethod(fraudViewModel))
                        )
                    )
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle rather than the fragment's, so the bottom bar is hidden
        // only while this view exists.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view holds the activity's context, so it is not kept across a configuration change.
        if (activity?.isChangingConfigurations == true) {
            fraudViewModel.webView?.destroy()
            fraudViewModel.webView = null
        }
    }

    /**
     * The consent store and SpidInfo defaults come from Koin's root scope. They are wrapped in
     * remember, so each lookup runs once per composition rather than on every recomposition.
     */
    @Composable
    fun ReportFraudHybridView(
        context: Context,
        model: ReportFraudViewModel,
        url: String,
        handler: NMPHybridHandler,
        store: ConsentStore? = GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
            remember { rootScope.get<ConsentStore>() }
        },
        info: SpidInfo? = GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
            remember { rootScope.get<SpidInfo>() }
        },
    ) {
        // The factory runs when the AndroidView enters composition. It reuses the view model's web
        // view when there is one and creates and caches one otherwise. It detaches the view from
        // any previous parent, because a view attached elsewhere cannot be added again. It then
        // sets the view up and loads the page with an empty environment map.
        AndroidView(
            factory = {
                var nmpHybridView = model.webView

                if (nmpHybridView == null) {
                    nmpHybridView = context.createHybridView(nmpHybridHandler = handler)
                    model.webView = nmpHybridView
                }
                (nmpHybridView!!.parent as? ViewGroup)?.removeView(nmpHybridView)
                nmpHybridView.setup(handler)
                nmpHybridView.loadPage(
                    baseUrl = url,
                    env = mapOf(),
                    nmpHybridHandler = handler,
                    spidInfo = info,
                    consentStore = store
                )
                nmpHybridView
            }
        )
    }

    @Suppress("LongMethod")
    @Composable
    private fun ReportFraudHybridScreen(
        context: Context,
        url: String,
        nmpHybridHandler: NMPHybridHandler,
    ) {
        // Only the exact state string "modified" opens the discard dialog. Any other value
        // returned by getCurrentFormState goes straight back.
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title = title.orEmpty(),
                    modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                if (fraudViewModel.getCurrentFormState() == "modified") {
                                    showWarningDialog(context)
                                } else {
                                    getNavigator(context).goBack(context)
                                }
                            }
                        ) {
                            Icon(
                                imageVector = TablerIcons.ArrowLeft,
                               contentDescription = "back",
                                tint = WarpTheme.colors.icon.primary
                            )
                        }
                    }
                )
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier.padding(
                    top = innerPadding.calculateTopPadding(),
                    bottom = innerPadding.calculateBottomPadding()
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Receives the composition's LocalContext rather than the context passed to this
                // screen, and uses it if it has to create a new web view.
                ReportFraudHybridView(
                    context = LocalContext.current,
                    model = fraudViewModel,
                    url = url,
                    handler = nmpHybridHandler
                )
            }
        }
    }

    /**
     * Confirming dismisses the dialog and navigates back, dropping the form. Cancelling only
     * closes the dialog and leaves the user on the form.
     */
    private fun showWarningDialog(context: Context) {
        DestructiveAlertDialogBuilder(context)
            .setMessage(R.string.report_ad_discard_message)
            .setTitle(R.string.report_ad_discard_title)
            .setPositiveButton(R.string.report_ad_discard_action) { dialog, _ ->
                dialog.dismiss()
                getNavigator(context).goBack(context)
            }
            .setNegativeButton(no.fenrivex.dna.R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }
}
