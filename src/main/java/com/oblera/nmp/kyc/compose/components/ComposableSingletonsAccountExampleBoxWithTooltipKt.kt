/*
 * Holds three shared composable lambdas, each built once by composableLambdaInstance around a body
 * object and with the tracked flag false. Every read of a field returns that same instance.
 * lambda_1 and lambda_3 both show AccountExampleBoxContent, and lambda_2 shows
 * AccountExampleBoxWithTooltip inside a padded column.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsAccountExampleBoxWithTooltipKt {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        729203472, false,
        ComposableSingletonsAccountExampleBoxWithTooltipKtLambda1
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        587836632, false,
        ComposableSingletonsAccountExampleBoxWithTooltipKtLambda2
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1953670668, false,
        ComposableSingletonsAccountExampleBoxWithTooltipKtLambda3
    ) as Function2<Composer, Int, Unit>
}
