/*
 * Holds fixed composable lambdas: a left-arrow icon and two KycContent renderings built from
 * hard-coded Norwegian KycUI.Success states. In one, the user types a new account number; in the
 * other, a previously used account with a masked number is offered for reuse. Each screen builds
 * its own NoKycActions, NoTransactionNavigatorImpl and WarpToastState inside the lambda, so the
 * two share no state.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.account

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.transaction.process.navigation.NoTransactionNavigatorImpl
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.AccountInputUI
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycAccountButtonUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycUI
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.NoKycActions
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.theme.WarpIconResources

@Suppress("ktlint")
internal object ComposableSingletonsKycAccountScreenKt {
    /**
     * Draws the left-arrow icon from WarpIconResources and sets no other parameters.
     */
    val `arrowLeftIconLambda`: @Composable () -> Unit = {
        WarpIcon(icon = WarpIconResources.arrowLeft)
    }

    /**
     * The InputAccount state passes null for its second, fifth and sixth fields and shows the
     * "0000 00 00000" pattern, which matches the 11 digits the hint asks for; the buttons pair
     * saving the new account with GoBack.
     */
    val `newAccountLambda`: @Composable () -> Unit = {
        KycContent(
            KycUI.Success(
                "Hvor vil du motta pengene?",
                "Velg hvilken konto pengene fra salget skal settes inn på.",
                AccountInputUI.InputAccount(
                    "Kontonummer",
                    null,
                    "0000 00 00000",
                    "Skriv inn kontonummeret (11 siffer). Du må være eier av kontoen.",
                    null,
                    null,
                ),
                KycAccountButtonUi.SaveNewAccountButton("Lagre og gå videre"),
                KycAccountButtonUi.GoBack,
            ),
            NoKycActions(),
            NoTransactionNavigatorImpl(),
            WarpToastState(),
        )
    }

    /**
     * AcceptPrevious carries only a question, a bank name and a masked account number; the two
     * buttons let the user keep that account or add a new one.
     */
    val `previousAccountLambda`: @Composable () -> Unit = {
        KycContent(
            KycUI.Success(
                "Hvor vil du motta pengene?",
                "Velg hvilken konto pengene fra salget skal settes inn på.",
                AccountInputUI.AcceptPrevious(
                    "Passer det å bruke kontoen fra sist?",
                    "Sparebank 1 Østfold",
                    "**** ** *8907",
                ),
                KycAccountButtonUi.SelectAccountButton("Ja, bruk denne kontoen"),
                KycAccountButtonUi.EditAccountButton("Nei, legg til ny konto"),
            ),
            NoKycActions(),
            NoTransactionNavigatorImpl(),
            WarpToastState(),
        )
    }
}
