package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What the AI search shows in place of results (written from SemanticSearchErrorViewMapper): no hits, an error that
 * a retry may mend, or one that only lets the user leave.
 */
sealed interface SemanticSearchErrorViewState {
    @get:DrawableRes val errorGraphic: Int
    @get:StringRes val titleRes: Int
    @get:StringRes val descriptionRes: Int
}

data class EmptyResultErrorViewState(
    override val errorGraphic: Int,
    override val titleRes: Int,
    override val descriptionRes: Int,
) : SemanticSearchErrorViewState

data class RecoverableErrorViewState(
    override val errorGraphic: Int,
    override val titleRes: Int,
    override val descriptionRes: Int,
    @StringRes val primaryButtonTextRes: Int,
    @StringRes val secondaryButtonTextRes: Int,
) : SemanticSearchErrorViewState

data class NonRecoverableErrorViewState(
    override val errorGraphic: Int,
    override val titleRes: Int,
    override val descriptionRes: Int,
    @StringRes val primaryButtonTextRes: Int,
) : SemanticSearchErrorViewState
