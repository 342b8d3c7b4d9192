/*
 * Holds shared composable lambdas that show the content card wrappers with inspection mode forced
 * on. lambda-2 renders the in-list wrapper with contentCardInListState and empty content. lambda-5
 * renders the modal wrapper with contentCardModalState on a full-size Surface. Each outer lambda
 * takes an inner one declared above it, so the declaration order must be kept.
 */
package com.oblera.nmp.frontpage.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$PreviewFrontPageContentCardWrappersKt` {
    val `lambda-1`: @Composable () -> Unit = @Composable {
        ContentCardInListWrapper(
            contentCardState = contentCardInListState,
        ) { }
    }
    val `lambda-2`: @Composable () -> Unit = @Composable {
        // Setting LocalInspectionMode to true makes every composable inside that reads it act as
        // if shown in a tool preview.
        CompositionLocalProvider(
            LocalInspectionMode provides true,
            content = `lambda-1`,
        )
    }
    val `lambda-3`: @Composable () -> Unit = @Composable {
        ContentCardModalWrapper(
            contentCardState = contentCardModalState,
        ) { }
    }
    val `lambda-4`: @Composable () -> Unit = @Composable {
        // fillMaxSize lets the Surface behind the modal wrapper fill all the space it is given.
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = `lambda-3`,
        )
    }
    val `lambda-5`: @Composable () -> Unit = @Composable {
        CompositionLocalProvider(
            LocalInspectionMode provides true,
            content = `lambda-4`,
        )
    }
}
