/*
 * Holds three shared composable lambdas, each built once by composableLambdaInstance with the
 * tracked flag false. lambda_1 is a Function3 that takes a ColumnScope, while lambda_2 and
 * lambda_3 are plain Function2. lambda_1 and lambda_3 both show ReadMoreBottomSheetContent, and
 * lambda_2 shows KycIntroScreenContent.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsKycIntroScreenContentKt {
    /**
     * The cast has to match the three-argument body, or invoking the field with a scope would
     * fail.
     */
    internal val lambda_1: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -66392832, false,
            ComposableSingletonsKycIntroScreenContentKtLambda1
        ) as Function3<ColumnScope, Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1525592106, false,
        ComposableSingletonsKycIntroScreenContentKtLambda2
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1160375536, false,
        ComposableSingletonsKycIntroScreenContentKtLambda3
    ) as Function2<Composer, Int, Unit>
}
