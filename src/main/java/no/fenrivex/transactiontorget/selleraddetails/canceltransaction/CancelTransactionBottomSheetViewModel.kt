/*
 * Holds the cancel sheet's form state across its two screens. initCancelTransactionData stores the
 * server's content and validation rules, and onChooseReasonClicked and onReasonSelected switch
 * between the main screen and the reason list. cancelTransactionContentData derives what the main
 * screen shows from the stored content and the chosen reason. The reason, message, submitted flag
 * and screen are held in Compose state, so the sheet recomposes when they change, and resetState
 * clears them for the next opening.
 */
package no.fenrivex.transactiontorget.selleraddetails.canceltransaction

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionContentData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionScreenData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionScreenState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.ReasonsListContentData

/** The cancel sheet's form: the chosen reason, the message and which of its two screens shows. */
class CancelTransactionBottomSheetViewModel : ViewModel() {
    /**
     * Both stay null until initCancelTransactionData runs, and every getter falls back to empty
     * text or an empty list until then.
     */
    private var cancelTransaction: CancelTransaction? = null
    private var validation: Validation? = null
    private var messageField: MessageState by mutableStateOf(MessageState())
    private var submitted: Boolean by mutableStateOf(false)

    var cancelTransactionScreenData: CancelTransactionScreenData by mutableStateOf(
        CancelTransactionScreenData(CancelTransactionScreenState.MainView)
    )
        private set

    var selectedReason: CancelReason? by mutableStateOf(null)
        private set

    val confirmation: Confirmation?
        get() = cancelTransaction?.submit?.confirmation

    val cancelTransactionContentData: CancelTransactionContentData
        get() = CancelTransactionContentData(
            title = cancelTransaction?.title ?: "",
            text = cancelTransaction?.text,
            reasonsTitle = cancelTransaction?.reasonsTitle ?: "",
            selectedReasonText = selectedReason?.text,
            reasonRequired = validation?.reasonRequired ?: "",
            messageLabel = cancelTransaction?.messageLabel,
            submitText = cancelTransaction?.submit?.text ?: "",
        )

    fun initCancelTransactionData(cancelTransaction: CancelTransaction, validation: Validation) {
        this.cancelTransaction = cancelTransaction
        this.validation = validation
        // Keeps any text already typed while applying the limits; with no max length,
        // Int.MAX_VALUE is passed as the limit, and a missing too-long message becomes empty.
        messageField = MessageState(
            messageField.text,
            validation.messageMaxLength ?: Int.MAX_VALUE,
            validation.messageTooLong ?: "",
        )
    }

    fun getMessageState(): MessageState = messageField

    fun getMessage(): String = messageField.text

    fun isSubmitForm(): Boolean = submitted

    fun setSubmitForm(submit: Boolean) {
        submitted = submit
    }

    /**
     * Needs both a chosen reason and a message its MessageState accepts; submitted plays no part
     * here and only decides whether the reason error is shown.
     */
    fun isFormValid(): Boolean = selectedReason != null && messageField.isValid

    fun onChooseReasonClicked() {
        cancelTransactionScreenData = CancelTransactionScreenData(CancelTransactionScreenState.ChooseReasonView)
    }

    fun getReasonsListContentData(): ReasonsListContentData =
        ReasonsListContentData(cancelTransaction?.reasonsTitle ?: "", cancelTransaction?.reasons.orEmpty())

    fun onReasonSelected(reason: CancelReason) {
        selectedReason = reason
        cancelTransactionScreenData = CancelTransactionScreenData(CancelTransactionScreenState.MainView)
    }

    /**
     * Replaces the message with a default MessageState, so the limits from validation are not
     * kept; initCancelTransactionData has to run again before the sheet is reused.
     */
    fun resetState() {
        selectedReason = null
        submitted = false
        messageField = MessageState()
        cancelTransactionScreenData = CancelTransactionScreenData(CancelTransactionScreenState.MainView)
    }
}
