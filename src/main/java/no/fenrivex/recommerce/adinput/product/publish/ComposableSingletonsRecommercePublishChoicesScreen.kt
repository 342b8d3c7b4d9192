package no.fenrivex.recommerce.adinput.product.publish

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

// Shared composable lambdas for the publish choices screen and its previews.
object `ComposableSingletons$RecommercePublishChoicesScreenKt` {
    // Back arrow icon.
    internal val `lambda$-740955708`: @Composable () -> Unit = {
        WarpIcon(resource = WarpIconResources.arrowLeft)
    }

    // Screen in the loading state.
    internal val `lambda$-750050747`: @Composable () -> Unit = {
        val publishChoicesViewState = PublishChoicesViewState.Loading
        val navigationIcon: () -> Unit = {}
        val actionIcon: () -> Unit = {}
        val onChoiceSelected: (PublishChoice) -> Unit = {}
        RecommercePublishChoicesScreen(
            publishChoicesViewState = publishChoicesViewState,
            navigationIcon = navigationIcon,
            actionIcon = actionIcon,
            onChoiceSelected = onChoiceSelected,
        )
    }

    // Screen in the error state.
    internal val `lambda$-1982249519`: @Composable () -> Unit = {
        val publishChoicesViewState = PublishChoicesViewState.Error(RuntimeException("Connection issue"))
        val navigationIcon: () -> Unit = {}
        val actionIcon: () -> Unit = {}
        val onChoiceSelected: (PublishChoice) -> Unit = {}
        RecommercePublishChoicesScreen(
            publishChoicesViewState = publishChoicesViewState,
            navigationIcon = navigationIcon,
            actionIcon = actionIcon,
            onChoiceSelected = onChoiceSelected,
        )
    }

    // Screen in the empty state.
    internal val `lambda$758409110`: @Composable () -> Unit = {
        val publishChoicesViewState = PublishChoicesViewState.Empty
        val navigationIcon: () -> Unit = {}
        val actionIcon: () -> Unit = {}
        val onChoiceSelected: (PublishChoice) -> Unit = {}
        RecommercePublishChoicesScreen(
            publishChoicesViewState = publishChoicesViewState,
            navigationIcon = navigationIcon,
            actionIcon = actionIcon,
            onChoiceSelected = onChoiceSelected,
        )
    }
}
