/*
 * Shows a bottom sheet for cancelling a transaction and slides between a main form and a reason
 * list, following the screen data held by the view model. onCreateView reads TransactionData from
 * the fragment arguments and feeds it to a view model that is shared with the host activity, then
 * renders Compose content inside the sheet. Submitting opens a confirmation modal only when the
 * view model reports the form as valid. Confirming passes the reason code and message to
 * cancelTransaction and dismisses the sheet. Every dismissal resets the view model, and pausing
 * also dismisses.
 */
package no.fenrivex.transactiontorget.selleraddetails.canceltransaction

import android.app.Dialog
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpModal
import java.io.Serializable
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionContent
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionContentData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionScreenData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionScreenState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.ReasonsListContentData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.ShowReasonView
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel

/**
 * Callers set cancelTransaction and trackingEvent after calling newInstance. Both are optional,
 * and each call site skips its callback when it is null.
 */
class CancelTransactionBottomSheetDialogFragment : BottomSheetDialogFragment() {

    // Shared with the hosting activity so the state survives the sheet being recreated
    private val viewModel: CancelTransactionBottomSheetViewModel by lazy {
        // The cast has no check, so it throws if the resolved activity is null or is not a
        // FragmentActivity. Because the property is lazy, this happens on first use of viewModel
        // rather than at construction.
        val activity = ActivityUtils.getActivity(requireContext()) as FragmentActivity
        resolveViewModel(
            CancelTransactionBottomSheetViewModel::class,
            activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null
        )
    }

    /**
     * Set from the arguments in onCreateView. It stays null when the argument is missing or has
     * another type, and then the view model is not initialised here.
     */
    private var transactionData: TransactionData? = null

    /**
     * Builds the dialog with the app's BottomSheetDialog style instead of the default sheet theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

    @Suppress("SourceLockedOrientationActivity")
    override fun onResume() {
        super.onResume()
        // Locks the requested orientation to the current configuration orientation while the
        // sheet is resumed. onPause sets it back to unspecified.
        activity?.requestedOrientation = when (requireActivity().resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> SCREEN_ORIENTATION_LANDSCAPE
            Configuration.ORIENTATION_PORTRAIT -> SCREEN_ORIENTATION_PORTRAIT
            else -> SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    @Suppress("SourceLockedOrientationActivity")
    override fun onPause() {
        super.onPause()
        activity?.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
        // The sheet closes whenever the fragment pauses. Through the dismiss override, this also
        // resets the shared view model, so nothing half-filled carries over.
        dismiss()
    }

    /**
     * Receives the reason code and the view model message after the user confirms in the modal.
     * The reason is an empty string when no reason is selected.
     */
    var cancelTransaction: ((reason: String, comment: String) -> Unit)? = null
    /**
     * Called with the chosen item's reason string each time a reason is picked in the list.
     */
    var trackingEvent: ((trackingData: String) -> Unit)? = null

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss. The view model outlives this fragment, so without the reset
        // the next sheet would open with the old selection and submit flag.
        viewModel.resetState()
    }

    @Composable
    fun ShowMainView(dismissDialog: () -> Unit) {
        // Once set, showModal stays true. modalKey is bumped on each valid submit, so key()
        // rebuilds CancelTransactionModal and its own showDialog starts true again. For example,
        // if the user closes the modal and submits again, the key goes from 1 to 2 and the modal
        // reappears.
        val showModal = remember { mutableStateOf(false) }
        val modalKey = remember { mutableStateOf(0) }
        val cancelTransactionData: CancelTransactionContentData = viewModel.cancelTransactionContentData
        val messageState: MessageState = viewModel.getMessageState()
        // Keyed on viewModel so recomposition passes the same function reference to the content.
        val onChooseReason = remember(viewModel) { viewModel::onChooseReasonClicked }
        val submitform: Boolean = viewModel.isSubmitForm()

        // onSubmit marks the form as submitted before checking validity. The content therefore
        // gets submitform set to true even when the form is invalid and the modal stays closed.
        CancelTransactionContent(
            cancelTransactionData,
            messageState,
            onChooseReason,
            dismissDialog,
            onSubmit = {
                viewModel.setSubmitForm(true)
                if (viewModel.isFormValid()) {
                    showModal.value = true
                    modalKey.value++
                }
            },
            submitform
        )

        if (showModal.value == true) {
            val confirmation = viewModel.confirmation

            // onConfirm maps a missing reason to an empty string, calls cancelTransaction with the
            // view model message, and dismisses, which also resets the view model.
            key(modalKey.value) { CancelTransactionModal(
                confirmation,
                onConfirm = {
                    val reasonCode: String = if (viewModel.selectedReason?.reason == null) {
                        ""
                    } else {
                        viewModel.selectedReason!!.reason
                    }
                    cancelTransaction?.invoke(reasonCode, viewModel.getMessage())
                    dismiss()
                }
            ) }
        }
    }

    @Composable
    private fun CancelTransactionModal(
        confirmation: Confirmation?,
        onConfirm: () -> Unit
    ) {
        // This flag is local to the modal. Closing the modal sets it to false but leaves the
        // caller's showModal true, so only a new modalKey brings the modal back.
        val showDialog: MutableState<Boolean> = remember { mutableStateOf(true) }
        if (showDialog.value) {
            // Title and text fall back to empty strings. The primary button text is null when
            // confirmation or its actionData is null.
            WarpModal(
                title = confirmation?.title ?: "",
                text = confirmation?.text ?: "",
                onDismiss = { showDialog.value = false },
                primaryButtonText = confirmation?.actionData?.positiveActionButtonTitle,
                onPrimaryButtonClick = { onConfirm() }
            )
        }
    }

    @Composable
    fun ShowReasonListView(dismissDialog: () -> Unit) {
        val reasonsListContentData: ReasonsListContentData = viewModel.getReasonsListContentData()
        val selectedReason = viewModel.selectedReason

        // The view model is updated first and tracking is reported second, both with the same
        // selected item.
        ShowReasonView(
            reasonsListContentData,
            selectedReason,
            onReasonSelected = {
                viewModel.onReasonSelected(it)
                trackingEvent?.invoke(it.reason)
            },
            dismissDialog
        )
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This one dismiss lambda is handed to both screens. The line after it opens the sheet
        // fully expanded rather than half-collapsed.
        val dismissDialog = { dismiss() }
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        arguments?.let {
            // The safe cast leaves transactionData null instead of throwing when the stored value
            // is not a TransactionData.
            transactionData = it.getSerializable(CANCEL_TRANSACTION_DATA) as? TransactionData
        }
        // The view model is initialised each time onCreateView runs with valid data, including
        // when the view is recreated.
        transactionData?.let { transactionData ->
            viewModel.initCancelTransactionData(transactionData.cancelTransaction, transactionData.validation)
        }

        return SingleItemRecyclerComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // The transition compares screenIndex. Moving to a higher index brings the new
                    // screen in from the right by its full width and pushes the old one out to the
                    // left; a lower or equal index does the reverse. The lambda parameter named
                    // height receives that full width.
                    AnimatedContent(
                        targetState = viewModel.cancelTransactionScreenData,
                        modifier = Modifier.fillMaxWidth(),
                        transitionSpec = {
                            if (targetState.screenState.screenIndex > initialState.screenState.screenIndex) {
                                // Both slides of each transition last 500 milliseconds, so the
                                // entering and leaving screens move together.
                                slideInHorizontally(
                                    animationSpec = tween(500)
                                ) { height -> height } togetherWith
                                    slideOutHorizontally(
                                        animationSpec = tween(500)
                                    ) { height -> -height }
                            } else {
                                slideInHorizontally(
                                    animationSpec = tween(500)
                                ) { height -> -height } togetherWith
                                    slideOutHorizontally(
                                        animationSpec = tween(500)
                                    ) { height -> height }
                            }
                        },
                        label = "Animated Content"
                    ) { state: CancelTransactionScreenData ->
                        when (state.screenState) {
                            // The when covers the two screen states, and each one renders with the
                            // shared dismiss lambda.
                            CancelTransactionScreenState.MainView -> ShowMainView(dismissDialog)
                            CancelTransactionScreenState.ChooseReasonView -> ShowReasonListView(
                                dismissDialog
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "CancelTransactionBottomSheet"
        private const val CANCEL_TRANSACTION_DATA = "CANCEL_TRANSACTION_DATA"

        /**
         * Stores the data in the arguments bundle under CANCEL_TRANSACTION_DATA, which is where
         * onCreateView reads it back.
         */
        fun newInstance(transactionData: TransactionData): CancelTransactionBottomSheetDialogFragment {
            return CancelTransactionBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    CANCEL_TRANSACTION_DATA to transactionData
                )
            }
        }

        /**
         * Implements Serializable so that bundleOf can store it and getSerializable can read it
         * back from the fragment arguments.
         */
        data class TransactionData(val cancelTransaction: CancelTransaction, val validation: Validation) :
            Serializable
    }
}
