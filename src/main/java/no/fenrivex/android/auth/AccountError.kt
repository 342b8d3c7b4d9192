package no.fenrivex.android.auth

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import no.fenrivex.auth.R

/** Why a login was refused, handed to the activity as the "LOGIN_ERROR" extra. */
sealed class AccountError : Parcelable {
    /** The account is a business account, which logs in on the web only. */
    data object ProfessionalUser : AccountError()

    data object Other : AccountError()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this == ProfessionalUser) PROFESSIONAL_USER else OTHER)
    }

    companion object {
        private const val PROFESSIONAL_USER = 1
        private const val OTHER = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountError> {
            override fun createFromParcel(source: Parcel): AccountError =
                if (source.readInt() == PROFESSIONAL_USER) ProfessionalUser else Other

            override fun newArray(size: Int): Array<AccountError?> = arrayOfNulls(size)
        }
    }
}

/** Tells a business user that the app has no login for them, offering the web site instead. */
fun Activity.showErrorForProfessionalUser(openWeb: () -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(R.string.pro_user_error_title)
        .setMessage(R.string.pro_user_error_message)
        .setPositiveButton(R.string.pro_user_error_button) { _, _ -> openWeb() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
