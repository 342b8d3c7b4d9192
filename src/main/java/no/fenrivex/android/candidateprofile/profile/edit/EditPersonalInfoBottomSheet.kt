/*
 * Shows a bottom-sheet dialog that is filled in from a PersonalInformationState and returns the
 * edited name, email and phone through the callback passed in. The layout is inflated once into
 * fields. The init block then sets it as content, expands the sheet and fills the inputs before
 * any listeners are attached. Edits to the name or email run handleError and re-check the update
 * button. Pressing update hides the keyboard and sends all three texts to the callback, while
 * cancel only dismisses the dialog.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.candidateprofile.util.ErrorType
import no.fenrivex.android.candidateprofile.util.handleError
import no.fenrivex.android.ui.text.afterTextChanged
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.isValidEmail
import no.fenrivex.dna.R
import no.fenrivex.legacytext.text.FinnTextInputLayout

class EditPersonalInfoBottomSheet(
        context: Context,
        personalInformationState: PersonalInformationState,
        private val updateContactInfoListener: ((name: String, mail: String, phone: String) -> Unit)
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    private val sheetView: View = LayoutInflater.from(context)
            .inflate(no.fenrivex.android.candidateprofile.R.layout.edit_personal_info_bottomsheet, null)
    private val inputName: FinnTextInputLayout = sheetView.findViewById(no.fenrivex.android.candidateprofile.R.id.contact_info_name)
    val update: Button = sheetView.findViewById(no.fenrivex.android.candidateprofile.R.id.update)
    val email: FinnTextInputLayout = sheetView.findViewById(no.fenrivex.android.candidateprofile.R.id.contact_info_mail)
    val phone: FinnTextInputLayout = sheetView.findViewById(no.fenrivex.android.candidateprofile.R.id.contact_info_phone)

    init {
        setContentView(sheetView)

        // The sheet's parent view exists only after setContentView, so BottomSheetBehavior has to
        // be looked up after that call.
        val behavior = BottomSheetBehavior.from(sheetView.parent as View)
        behavior.peekHeight = context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val job = personalInformationState
        // The texts are set before initListeners runs, so filling the fields does not trigger
        // validation or error display.
        inputName.editText?.setText(job.fullName)
        email.editText?.setText(job.email)
        phone.editText?.setText(job.phone)
        initListeners()
    }

    private fun initListeners() {
        inputName.editText?.afterTextChanged {
            handleError(it, inputName, ErrorType.NAME)
            // The phone field has no listener, so only the name and email decide whether update is
            // enabled.
            validateAndSetButtonState()
        }

        email.editText?.afterTextChanged {
            handleError(it, email, ErrorType.EMAIL)
            validateAndSetButtonState()
        }

        update.setOnClickListener {
            it.hideKeyboard()
            this.updateInfo()
        }

        sheetView.findViewById<Button>(no.fenrivex.android.candidateprofile.R.id.cancel)
                .setOnClickListener {
                    dismiss()
                }
    }

    private fun validateAndSetButtonState() {
        fun isValidName(name: String): Boolean {
            return name.isNotEmpty()
        }

        val fullName = inputName.editText?.text.toString()
        val mail = email.editText?.text.toString()

        // Update is enabled only when the name is non-empty and the email passes isValidEmail. For
        // example, a name with an empty email leaves it disabled.
        update.isEnabled = isValidName(fullName) && mail.isValidEmail()
    }

    /**
     * Reads the current texts when update is clicked and does no validation of its own. The dialog
     * is not dismissed here.
     */
    private fun updateInfo() = with(sheetView) {
        val fullName = inputName.editText?.text.toString()
        val mail = email.editText?.text.toString()
        val phoneNumber = phone.editText?.text.toString()

        updateContactInfoListener.invoke(fullName, mail, phoneNumber)
    }
}
