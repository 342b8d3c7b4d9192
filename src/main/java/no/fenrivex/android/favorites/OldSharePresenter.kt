package no.fenrivex.android.favorites

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import io.reactivex.disposables.Disposable

/** What ShareFavorites needs of the folder page's presenter: the folder, its share hash and ways to show results. */
interface OldSharePresenter {
    val folderId: Long
    val mySharedHash: String?
    val context: Context
    fun updateMySharedHash(hash: String?)
    fun showErrorSnackBar(@StringRes resourceId: Int)
    fun handleDisposable(disposable: Disposable)
    fun getString(@StringRes resourceId: Int): String
    fun runIntent(intent: Intent)
}
