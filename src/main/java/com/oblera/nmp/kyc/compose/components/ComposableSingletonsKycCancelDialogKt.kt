/*
 * Holds one shared composable lambda, created once by composableLambdaInstance from
 * ComposableSingletonsKycCancelDialogKtLambda1 with the tracked flag false.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsKycCancelDialogKt {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1595788122, false,
        ComposableSingletonsKycCancelDialogKtLambda1
    ) as Function2<Composer, Int, Unit>
}
