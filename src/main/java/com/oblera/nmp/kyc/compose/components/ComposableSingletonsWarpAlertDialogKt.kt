/*
 * Holds two shared composable lambdas, each created once by composableLambdaInstance with the
 * tracked flag false. Both show WarpAlertDialog with the same text, but lambda_2 uses much longer
 * button labels than lambda_1.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsWarpAlertDialogKt {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        2094958406, false,
        ComposableSingletonsWarpAlertDialogKtLambda1
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        147158089, false,
        ComposableSingletonsWarpAlertDialogKtLambda2
    ) as Function2<Composer, Int, Unit>
}
