package com.oblera.nmp.kyc.ui.bankaccountinput

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.ui.model.BankAccountUiModel
import com.oblera.nmp.warp.components.WarpTopAppBar
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.Flavor

/**
 * A static holder for the Composable lambdas used by the manual bank account input screen
 * and its previews.
 *
 * Keeping the lambdas in one place means the same instance is reused instead of a new lambda
 * being created on every recomposition.
 */
object ComposableSingletonsKycManualBankAccountInputScreenKt {
    //region Top App Bar
    /** Top App Bar showing the KYC intro title. */
    internal val lambda604036774 =
        @Composable {
            WarpTopAppBar(
                title = stringResource(R.string.kyc_intro_title),
            )
        }
    //endregion

    //region Default State preview
    /** Preview for Loading state on BLOCKET flavor. */
    internal val lambda_278421002 =
        @Composable {
            // State.Loading and BankAccountUiModel() are passed by position and flavor by name in
            // its own slot. This compiles only while state, flavor and bankAccountUiModel stay the
            // first three parameters in that order.
            PreviewManualBankAccountInputContent(
                State.Loading,
                flavor = Flavor.BLOCKET,
                BankAccountUiModel(),
            )
        }

    /** Valid input for BLOCKET flavor. */
    internal val lambda1792257569 =
        @Composable {
            // With no state given, the preview uses the parameter's default state.
            PreviewManualBankAccountInputContent(
                flavor = Flavor.BLOCKET,
                bankAccountUiModel = BankAccountUiModel(sortCode = "987654321", loanOtherNumber = "1234"),
            )
        }

    /** Valid input for FINN flavor. */
    internal val lambda_1794971846 =
        @Composable {
            PreviewManualBankAccountInputContent(
                flavor = Flavor.FINN,
                bankAccountUiModel = BankAccountUiModel(sortCode = "12345678"),
            )
        }

    /** Preview for Wrong Length on FINN flavor. */
    internal val lambda219074421 =
        @Composable {
            // Errors are passed in directly and are not derived from the model. Here "12" is shown
            // with a WrongLength(11) account number error.
            PreviewManualBankAccountInputContent(
                flavor = Flavor.FINN,
                bankAccountUiModel = BankAccountUiModel(sortCode = "12"),
                accountNumberError = FieldError.WrongLength(11),
            )
        }

    /** Error state preview on BLOCKET flavor. */
    internal val lambda1034574506 =
        @Composable {
            // Flavor.BLOCKET follows the named state argument by position. It stays valid only
            // while flavor remains the second parameter.
            PreviewManualBankAccountInputContent(
                state = State.Error(Throwable("An error occurred")),
                Flavor.BLOCKET,
                BankAccountUiModel(),
            )
        }

    /** Preview for Invalid Checksum on TORI flavor. */
    internal val lambda944450790 =
        @Composable {
            PreviewManualBankAccountInputContent(
                flavor = Flavor.TORI,
                bankAccountUiModel = BankAccountUiModel(iban = "123"),
                ibanError = FieldError.InvalidChecksum,
            )
        }

    /** Valid input for DBA flavor. */
    internal val lambda_866790054 =
        @Composable {
            PreviewManualBankAccountInputContent(
                flavor = Flavor.DBA,
                bankAccountUiModel = BankAccountUiModel(sortCode = "12345678", accountNumber = "1234"),
            )
        }

    /** Preview for Invalid Character validation on DBA flavor. */
    internal val lambda_1151421035 =
        @Composable {
            // Each field error is supplied separately, so one preview can show a sort code error
            // and an account number error together.
            PreviewManualBankAccountInputContent(
                flavor = Flavor.DBA,
                bankAccountUiModel = BankAccountUiModel(sortCode = "12", accountNumber = "XX"),
                sortCodeError = FieldError.InvalidChars,
                accountNumberError = FieldError.LengthRange(4,10),
            )
        }

    /** Preview for Length Range and Invalid Character validation on BLOCKET flavor. */
    internal val lambda_1312196452 =
        @Composable {
            // The account number error appears even though the model sets no account number,
            // because errors are independent of the entered values.
            PreviewManualBankAccountInputContent(
                flavor = Flavor.BLOCKET,
                bankAccountUiModel = BankAccountUiModel(sortCode = "12", loanOtherNumber = "XX"),
                accountNumberError = FieldError.LengthRange(7, 10),
                loanOtherNumberError = FieldError.InvalidChars,
            )
        }

    /** Valid input for TORI flavor. */
    internal val lambda1575611627 =
        @Composable {
            PreviewManualBankAccountInputContent(
                flavor = Flavor.TORI,
                bankAccountUiModel = BankAccountUiModel(iban = "FI2112345600000785"),
            )
        }
    //endregion
}
