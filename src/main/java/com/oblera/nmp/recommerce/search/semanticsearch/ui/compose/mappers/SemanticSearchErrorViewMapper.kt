/*
 * Turns a semantic search error state into its on-screen layout by matching the state's subtype
 * and drawing one of three variants. Each variant places a WarpState illustration, title and
 * description inside SemanticSearchErrorView under its own test tag, so UI tests can tell the
 * variants apart. The variants differ only in which buttons appear and what they do. A click
 * either sends RetrySearch through the caller's sendAction callback or calls closeSemanticSearch
 * on the hosting view's context.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.semanticsearch.ui.RetrySearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.closeSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchErrorView
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.EmptyResultErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.NonRecoverableErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RecoverableErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchErrorViewState
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Holds no state, so one instance can serve every call, and MapErrorView is its only public entry
 * point.
 */
class SemanticSearchErrorViewMapper {
    @Composable
    fun MapErrorView(
        paddingValues: PaddingValues,
        viewState: SemanticSearchErrorViewState,
        sendAction: (SemanticSearchAction) -> Unit,
    ) {
        // The context is read once from the hosting view and handed only to the two variants whose
        // buttons close the search.
        val context = LocalView.current.context
        // The subtype decides the buttons: the empty result gets none, a recoverable error gets
        // retry plus close, and a non-recoverable error gets close only.
        when (viewState) {
            is EmptyResultErrorViewState ->
                EmptyView(
                    values = paddingValues,
                    viewState = viewState,
                )
            is RecoverableErrorViewState ->
                RecoverableErrorView(
                    values = paddingValues,
                    viewState = viewState,
                    onAction = sendAction,
                    context = context,
                )
            is NonRecoverableErrorViewState ->
                NonRecoverableErrorView(
                    values = paddingValues,
                    viewState = viewState,
                    context = context,
                )
        }
    }

    @Composable
    private fun EmptyView(
        values: PaddingValues,
        viewState: SemanticSearchErrorViewState,
    ) {
        // The state is typed as the base SemanticSearchErrorViewState, so only the graphic, title
        // and description are used and no buttons are shown. The trailing positional false is
        // passed only here; the other two variants leave that argument at its default.
        SemanticSearchErrorView(
            modifier = Modifier.testTag("emptyView"),
            values = values,
            content = {
                WarpState(
                    image = painterResource(viewState.errorGraphic),
                    imageSize = WarpTheme.dimensions.illustration,
                    title = stringResource(viewState.titleRes),
                    description = stringResource(viewState.descriptionRes),
                )
            },
            false,
        )
    }

    @Composable
    private fun RecoverableErrorView(
        values: PaddingValues,
        viewState: RecoverableErrorViewState,
        onAction: (SemanticSearchAction) -> Unit,
        context: Context,
    ) {
        // remember, keyed on onAction and on context, keeps each click lambda the same object
        // across recompositions. A new lambda is built only when the callback or the context
        // changes.
        SemanticSearchErrorView(
            modifier = Modifier.testTag("recoverableErrorView"),
            values = values,
            content = {
                WarpState(
                    image = painterResource(viewState.errorGraphic),
                    imageSize = WarpTheme.dimensions.illustration,
                    title = stringResource(viewState.titleRes),
                    description = stringResource(viewState.descriptionRes),
                    actionLabel = stringResource(viewState.primaryButtonTextRes),
                    onRetry = remember(onAction) { { onAction(RetrySearch) } },
                    secondaryActionLabel = stringResource(viewState.secondaryButtonTextRes),
                    onSecondaryClick = remember(context) { { context.closeSemanticSearch() } },
                )
            },
        )
    }

    @Composable
    private fun NonRecoverableErrorView(
        values: PaddingValues,
        viewState: NonRecoverableErrorViewState,
        context: Context,
    ) {
        // The primary button's handler is passed as onRetry, but here it closes the search instead
        // of sending RetrySearch. Its label comes from primaryButtonTextRes, and this variant has
        // no secondary button.
        SemanticSearchErrorView(
            modifier = Modifier.testTag("nonRecoverableErrorView"),
            values = values,
            content = {
                WarpState(
                    image = painterResource(viewState.errorGraphic),
                    imageSize = WarpTheme.dimensions.illustration,
                    title = stringResource(viewState.titleRes),
                    description = stringResource(viewState.descriptionRes),
                    actionLabel = stringResource(viewState.primaryButtonTextRes),
                    onRetry = remember(context) { { context.closeSemanticSearch() } },
                )
            },
        )
    }
}
