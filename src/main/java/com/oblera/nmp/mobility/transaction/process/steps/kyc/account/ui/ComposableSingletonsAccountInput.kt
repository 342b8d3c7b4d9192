/*
 * Holds a composable lambda that shows the account number input, driven by state kept inside the
 * composition. Each text change replaces the held InputAccount with a copy that carries the new
 * value. That write triggers recomposition, which passes the updated model back into AccountInput,
 * so the field only shows what the state holds.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.AccountInputUI
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsAccountInputKt {

    // Preview content: the account number input with locally held state
    val accountInputPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
            // remember keeps this state across recompositions. Without it, every recomposition
            // would rebuild the initial model and discard the typed text.
            var account by remember {
                mutableStateOf(
                    AccountInputUI.InputAccount(
                        "Kontonummer",
                        null,
                        "0000 00 00000",
                        "Skriv inn kontonummeret (11 siffer). Du m\u00e5 v\u00e6re eier av kontoen.",
                        null,
                        null,
                    ),
                )
            }
            AccountInput(
                accountInputUI = account,
                onAccountNumberInput = { text: String ->
                    account = account.copy(value = text)
                },
            )
        }
    }
}
