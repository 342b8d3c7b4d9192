/*
 * Holds two reusable composable lambdas: one renders CategoriesExplorerError with fixed inputs,
 * and the other shows that render inside a themed Surface.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

/**
 * Composable lambdas used by CategoriesExplorerError, kept as singletons.
 */
internal object `ComposableSingletons$CategoriesExplorerErrorKt` {
    val `lambda$1112605761`: @Composable () -> Unit =
        @Composable {
            // Padding is zero and onBack does nothing. The message is read through stringResource
            // during composition, so it follows the current locale.
            CategoriesExplorerError(
                contentPadding = PaddingValues(),
                message = stringResource(R.string.server_error_message),
                onBack = {},
            )
        }

    val `lambda$-612402180`: @Composable () -> Unit =
        @Composable {
            Surface(
                color = WarpTheme.colors.background.default,
                content = `lambda$1112605761`,
            )
        }
}
