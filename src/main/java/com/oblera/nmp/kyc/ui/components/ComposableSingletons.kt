/*
 * Holds ready-made composable lambdas, grouped into nested objects by the component they render,
 * each calling a KYC UI component with fixed sample arguments and empty callbacks. Each lambda is
 * stored as a val, so it is created once, when its object is first used, and the same instance is
 * reused afterwards. The lambdas share no state. Those that call stringResource must be invoked
 * inside composition, because that call needs the current composition context to resolve
 * resources.
 */
package com.oblera.nmp.kyc.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.domain.model.BankProvider
import com.oblera.nmp.kyc.ui.model.SimplifiedKycUiModel

object ComposableSingletons {
    object AccountExampleBoxWithTooltipKt {
        /**
         * Calls the same AccountExampleBoxContent as accountExampleBoxContentPreview below, so the
         * tooltip body and the standalone content preview always show identical content.
         */
        internal val accountExampleBoxTooltipContent: @Composable () -> Unit = {
            AccountExampleBoxContent()
        }

        /**
         * The bottom padding works out to 32 + 20 = 52 dp against 32 dp at the top, so the box
         * sits with 20 dp more free space below it than above it.
         */
        internal val accountExampleBoxWithTooltipPreview: @Composable () -> Unit = {
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(top = 32.dp, bottom = (32 + 20).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AccountExampleBoxWithTooltip()
            }
        }

        internal val accountExampleBoxContentPreview: @Composable () -> Unit = {
            AccountExampleBoxContent()
        }
    }

    object ErrorScreenKt {
        /**
         * Passes string resource IDs rather than resolved strings, so ErrorScreen resolves the
         * text itself. Both help and policy callbacks do nothing when tapped.
         */
        internal val errorScreenPreview: @Composable () -> Unit = {
            ErrorScreen(
                title = R.string.error_bank_title,
                description = R.string.error_generic_description,
                detailedDescription = R.string.error_description_report_additional,
                onNeedHelp = {},
                onViewPolicy = {}
            )
        }
    }

    object KycCancelDialogKt {
        /**
         * Both dialog actions are empty lambdas, so choosing either button changes nothing outside
         * the dialog.
         */
        internal val kycCancellationDialogPreview: @Composable () -> Unit = {
            KycCancellationDialog(
                onSaveAndExit = { },
                onCancel = { },
            )
        }
    }

    object KycCancelToastKt {
        /**
         * Uses a literal string instead of a resource, so this text is the same in every locale.
         */
        internal val kycCancelToastPreview: @Composable () -> Unit = {
            KycCancelToast(
                text = "Test tooltip",
            )
        }
    }

    object KycIntroScreenContentKt {
        /**
         * Leaves out simplifiedKycUiModel, so KycIntroScreenContent falls back to that parameter's
         * declared default. That makes this the baseline next to the two variants that follow.
         */
        internal val kycIntroScreenContentPreview: @Composable () -> Unit = {
            KycIntroScreenContent(
                contentPadding = PaddingValues(),
                step = 0,
                title = R.string.verify_id_button,
                buttonClicked = { },
                onReadMoreClicked = { },
                infoBoxContent = InfoBoxDetails(
                    title = stringResource(id = R.string.bank_intro_infobox_title),
                    description = stringResource(id = R.string.bank_intro_infobox_text_tink),
                    clickableText = stringResource(id = R.string.read_more),
                ),
                provider = BankProvider.TINK,
            )
        }

        /**
         * Same step 0, provider and info box as the baseline, but with simplified KYC enabled and
         * showIfSimplifiedKycIsActive true, so the screen renders its simplified-KYC state.
         */
        internal val verifyYourIdentityPreview: @Composable () -> Unit = {
            KycIntroScreenContent(
                contentPadding = PaddingValues(),
                step = 0,
                title = R.string.verify_your_identity,
                buttonClicked = { },
                onReadMoreClicked = { },
                infoBoxContent = InfoBoxDetails(
                    title = stringResource(id = R.string.bank_intro_infobox_title),
                    description = stringResource(id = R.string.bank_intro_infobox_text_tink),
                    clickableText = stringResource(id = R.string.read_more),
                ),
                provider = BankProvider.TINK,
                simplifiedKycUiModel = SimplifiedKycUiModel(
                    isEnabled = true,
                    showIfSimplifiedKycIsActive = true
                ),
            )
        }

        /**
         * Differs from the previous variant in two ways: step 1 and a different title, and
         * showIfSimplifiedKycIsActive is false while isEnabled stays true. Only these values
         * change the rendering between the two.
         */
        internal val addYourBankAccountPreview: @Composable () -> Unit = {
            KycIntroScreenContent(
                contentPadding = PaddingValues(),
                step = 1,
                title = R.string.add_Your_Bank_Account,
                buttonClicked = { },
                onReadMoreClicked = { },
                infoBoxContent = InfoBoxDetails(
                    title = stringResource(id = R.string.bank_intro_infobox_title),
                    description = stringResource(id = R.string.bank_intro_infobox_text_tink),
                    clickableText = stringResource(id = R.string.read_more),
                ),
                provider = BankProvider.TINK,
                simplifiedKycUiModel = SimplifiedKycUiModel(
                    isEnabled = true,
                    showIfSimplifiedKycIsActive = false
                ),
            )
        }

        /**
         * The ColumnScope receiver means this lambda can only be invoked where a ColumnScope is in
         * scope. readMoreBottomSheetContentPreview renders the same content with no receiver.
         */
        internal val readMoreBottomSheetPreview: @Composable ColumnScope.() -> Unit =  {
            ReadMoreBottomSheetContent()
        }

        internal val readMoreBottomSheetContentPreview: @Composable () -> Unit = {
            ReadMoreBottomSheetContent()
        }
    }

    object WarpAlertDialogKt {
        /**
         * Every action, including the dismiss request, is a no-op, so the dialog stays on screen
         * whatever is tapped.
         */
        internal val warpAlertDialogPreview: @Composable () -> Unit = {
            WarpAlertDialog(
                title = "Alert dialog",
                description = "Preview of alert dialog",
                confirmText = "Confirm",
                dismissText = "Cancel",
                onConfirm = { },
                onDismiss = { },
                onDismissRequest = { }
            )
        }

        /**
         * Matches warpAlertDialogPreview except for the longer confirm and dismiss labels, so the
         * two show how the buttons lay out with short and long text.
         */
        internal val warpAlertDialogLongTextPreview: @Composable () -> Unit = {
            WarpAlertDialog(
                title = "Alert dialog",
                description = "Preview of alert dialog",
                confirmText = "Confirm Extra Long Text Sample",
                dismissText = "Cancel Extra Long Text Sample",
                onConfirm = { },
                onDismiss = { },
                onDismissRequest = { }
            )
        }
    }

    object WarpToolbarKt {
        /**
         * Passes the title positionally and leaves every other WarpToolbar parameter at its
         * default.
         */
        internal val warpToolbarPreview: @Composable () -> Unit = {
            WarpToolbar("Toolbar")
        }
    }
}
