package com.oblera.nmp.foundation.search.actions.ajour

import io.reactivex.Single

/** The "up to date" cell's presenter: whether it offers saving the search, and the tap on that offer. */
interface UpToDatePresenter {
    fun shouldShowNotificationText(): Single<Boolean>

    fun openSaveSearchBottomSheet()
}

/** A text split around its one clickable part. */
data class ClickableTextParts(val leadingText: String, val clickableText: String, val trailingText: String)
