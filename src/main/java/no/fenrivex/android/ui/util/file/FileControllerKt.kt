/*
 * Finds the FileController that the current activity holds; the cast throws if that activity is
 * not a FileControllerProvider.
 */
@file:JvmName("FileControllerKt")

package no.fenrivex.android.ui.util.file

import android.content.Context
import no.fenrivex.android.navigation.finnflow.PresenterContext

fun Context.getFileController(): FileController {
    return (PresenterContext.getActivity(this) as FileControllerProvider).fileController
}
