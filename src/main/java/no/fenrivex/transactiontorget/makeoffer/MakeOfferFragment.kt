/*
 * Runs a multi-step offer flow inside a fragment by hosting a Compose tree around a Koin view
 * model built from the ad id and buy-now navigation arguments. All close requests go through one
 * lambda. If the view model has no close action, it triggers the positive action at once.
 * Otherwise it raises a confirmation modal whose confirm button does the same. Hardware back is
 * sent, by the current screen state, either to that close path or to the view model's own back
 * step, and an effect pops the back stack once the positive action is reported. A companion builds
 * a deep link carrying the same two arguments.
 */
package no.fenrivex.transactiontorget.makeoffer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpModal
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.makeoffer.api.Close
import no.fenrivex.transactiontorget.makeoffer.bottomsheet.TotalPriceBottomSheetDialogFragment
import no.fenrivex.transactiontorget.makeoffer.compose.LoadingLayout
import no.fenrivex.transactiontorget.makeoffer.compose.MakeOfferAnimatedContent
import no.fenrivex.transactiontorget.makeoffer.compose.MakeOfferScreen
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

class MakeOfferFragment : Fragment() {
    /**
     * Resolved lazily from the fragment arguments, so it is first read inside composition and
     * callbacks, after the fragment has its arguments.
     */
    private val args: MakeOfferFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered on the view lifecycle rather than the fragment's, so the observer follows
        // each view created here.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this@MakeOfferFragment))
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            NMPTheme {
                // parametersOf passes adId and isBuyNow in that order, and the view model
                // definition receives them by position.
                val viewModel = koinViewModel<MakeOfferScreenViewModel> {
                    parametersOf(args.adId, args.isBuyNow)
                }
                val context = LocalContext.current
                // Held with remember, not rememberSaveable, so the flag is lost when the
                // composition is recreated.
                var showCloseAlert by remember {
                    mutableStateOf(false)
                }

                // Keyed on the view model so one lambda instance is shared by the screen, the
                // content and the back handler; closeAction is read when the lambda is called, not
                // when it is created.
                val showCloseAlertOrClose: () -> Unit = remember(viewModel) {
                    {
                        if (viewModel.closeAction == null) {
                            viewModel.onPositiveActionClicked()
                        } else {
                            showCloseAlert = true
                        }
                    }
                }

                // Nothing is drawn unless the flag is set and the view model currently has a close
                // action.
                ShowCloseModal(
                    showModal = showCloseAlert,
                    close = viewModel.closeAction,
                    onConfirm = remember(viewModel) {
                        {
                            viewModel.onPositiveActionClicked()
                        }
                    },
                    onDismiss = remember {
                        {
                            showCloseAlert = false
                        }
                    }
                )

                // Handle hardware back button to navigate to previous screen
                BackHandler(
                    onBack = remember(viewModel, showCloseAlertOrClose) {
                        {
                            // The per-screen decision lives in handleBackEvents; this lambda only
                            // forwards the shared close path.
                            handleBackEvents(
                                viewModel = viewModel,
                                showCloseAlert = showCloseAlertOrClose
                            )
                        }
                    }
                )

                // Close the MakeOffer flow once the positive action was clicked
                LaunchedEffect(key1 = viewModel.positiveActionClicked) {
                    // The effect restarts whenever the flag changes, and the explicit true check
                    // ignores both false and null values.
                    if (viewModel.positiveActionClicked == true) {
                        context.getFragmentManager().popBackStack()
                    }
                }

                // Content
                MakeOfferContent(
                    viewModel = viewModel,
                    context = context,
                    onClose = showCloseAlertOrClose
                )
            }
        }

        return composeView
    }

    /**
     * Lays out the stepped screen and then emits the loading layout after it while the view model
     * state is Loading. One total-price handler serves both the bottom area and the animated step
     * content.
     */
    @Composable
    private fun MakeOfferContent(
        viewModel: MakeOfferScreenViewModel,
        context: Context,
        onClose: () -> Unit
    ) {
        val adId = args.adId
        // Keyed on viewModel, adId and context, so the same handler instance is reused until one
        // of them changes.
        val onTotalPriceClick = remember(viewModel, adId, context) {
            totalPriceClicked(viewModel, args.adId, context)
        }

        MakeOfferScreen(
            onClosePressed = onClose,
            onBackPressed = remember(viewModel) {
                {
                    viewModel.onBackPressed()
                }
            },
            onNextPressed = remember(viewModel) {
                {
                    viewModel.onNextPressed()
                }
            },
            totalPriceClicked = onTotalPriceClick,
            currentStep = viewModel.currentScreenIndex(),
            totalSteps = 6,
            resetProgress = viewModel.isEditMode(),
            nextButtonTitle = viewModel.nextButtonTitle,
            hideBackButton = viewModel.shouldHideBackButton,
            hideNextButton = viewModel.shouldHideNextButton,
            hideProgressBar = viewModel.shouldHideProgressBar,
            totalPriceView = viewModel.priceEstimateData,
            content = { paddingValues ->
                // Main Screen
                MakeOfferAnimatedContent(
                    viewModel = viewModel,
                    paddingValues = paddingValues,
                    onClosePressed = onClose,
                    totalPriceClicked = onTotalPriceClick,
                )
            }
        )

        val state by viewModel.state.collectAsState()
        // Only Loading adds anything; every other state leaves the screen as composed above.
        when (state) {
            State.Loading -> {
                LoadingLayout()
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Missing title and button texts fall back to empty strings, and the body text is always
     * empty.
     */
    @Composable
    private fun ShowCloseModal(
        showModal: Boolean,
        close: Close?,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ) {
        if (!showModal || close == null) return
        WarpModal(
            onDismiss = onDismiss,
            title = close.confirmation.title ?: "",
            text = "",
            primaryButtonText = close.confirmation.actions.confirm?.text ?: "",
            onPrimaryButtonClick = remember(onConfirm, onDismiss) {
                {
                    // Confirm runs before dismiss, so the positive action is triggered first and
                    // the alert flag is cleared afterwards. The secondary button and an outside
                    // dismiss only clear the flag.
                    onConfirm()
                    onDismiss()
                }
            },
            secondaryButtonText = close.confirmation.actions.abort.text ?: "",
            onSecondaryButtonClick = onDismiss
        )
    }

    /**
     * Chooses, per screen state, between offering to close the flow and stepping back inside it.
     * For example, on the bid view outside edit mode back raises the close path, while in edit
     * mode it steps back.
     */
    private fun handleBackEvents(viewModel: MakeOfferScreenViewModel, showCloseAlert: () -> Unit) {
        when (viewModel.currentScreenState.screenState) {
            is ScreenState.SummaryView -> {
                showCloseAlert()
            }

            is ScreenState.BidView -> {
                val isEditMode = viewModel.isEditMode()
                if (!isEditMode) {
                    showCloseAlert()
                } else {
                    viewModel.onBackPressed()
                }
            }

            is ScreenState.BuyerDetailsView -> {
                val isBuyNow = viewModel.isBuyNow()
                if (isBuyNow) {
                    showCloseAlert()
                } else {
                    viewModel.onBackPressed()
                }
            }

            is ScreenState.ShippingProviderView -> {
                val isBuyNow = viewModel.isBuyNow()
                // Closing is offered here only in buy-now mode with buyer info already available;
                // otherwise back returns to the previous step.
                val isBuyerInfoAvailable = viewModel.buyerDetailsState.isBuyerInfoAvailable
                if (isBuyNow && isBuyerInfoAvailable) {
                    showCloseAlert()
                } else {
                    viewModel.onBackPressed()
                }
            }

            is ScreenState.InsuranceView -> {
                val isBuyNow = viewModel.isBuyNow()
                val isEditMode = viewModel.isEditMode()
                // Null page data makes the comparison null == 1, which is false. So with no data,
                // or with two providers, back steps back instead of offering to close.
                val providerSingle =
                    viewModel.makeOfferPageData?.shippingProviders?.size == 1
                if (isBuyNow && !isEditMode && providerSingle) {
                    showCloseAlert()
                } else {
                    viewModel.onBackPressed()
                }
            }

            else -> {
                viewModel.onBackPressed()
            }
        }
    }

    /**
     * Returns a lambda rather than acting directly. Each click is tracked, but the sheet opens
     * only when a price estimate exists and it carries fees.
     */
    private fun totalPriceClicked(viewModel: MakeOfferScreenViewModel, adId: Long, context: Context): () -> Unit = {
        viewModel.trackPulseEvent(TransactionJourneyTorgetTracking.trackClickTotalPriceDetails(adId.toString()))
        viewModel.priceEstimate?.let { priceEstimate ->
            if (priceEstimate.fees != null) {
                val fragmentManager = context.getFragmentManager()
                // The fixed tag names the sheet inside the fragment manager resolved from the
                // context.
                TotalPriceBottomSheetDialogFragment.newInstance(priceEstimate)
                    .show(
                        fragmentManager,
                        "TOTAL_PRICE_BOTTOM_SHEET_TAG"
                    )
            }
        }
    }

    companion object {
        /**
         * The whole string is set as an encoded path with no scheme or authority, and the query is
         * appended after it. For example, adId 42 with the default flag adds
         * adId=42&isBuyNow=false.
         */
        fun createDeeplink(adId: Long, isBuyNow: Boolean = false): Uri {
            return Uri.Builder()
                .run {
                    encodedPath("app://tjt/make_offer")
                    appendQueryParameter("adId", adId.toString())
                    appendQueryParameter("isBuyNow", isBuyNow.toString())
                    build()
                }
        }
    }
}
