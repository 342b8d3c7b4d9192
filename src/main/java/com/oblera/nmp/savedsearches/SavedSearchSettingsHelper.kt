/*
 * Builds the callbacks of a saved search's settings sheet. Each callback holds one
 * SavedSearch.Existing and sends a changed copy, or its id, to the repository. The disposable each
 * call returns goes to addDisposable, so the owner can cancel work that is still running. Switch
 * changes and renames rebuild the notification set from the three flags with the private with
 * helper, and share starts the system chooser.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.content.Intent
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.finnflow.DialogStateContainer

/**
 * The actions of a saved search's settings sheet: the notification switches, delete, share and
 * rename, each sent to [savedSearchesRepository]; the calls' disposables go to [addDisposable].
 */
class SavedSearchSettingsHelper(
    private val context: Context,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val addDisposable: (Disposable) -> Unit,
) {
    /**
     * The whole notification set is rebuilt from the three flags, so any notification the search
     * held besides PUSH, EMAIL and NC is dropped.
     */
    fun createSwitchChangedListener(savedSearch: SavedSearch.Existing): (String, Boolean, Boolean, Boolean) -> Unit =
        { title, push, email, notificationCenter ->
            addDisposable(savedSearchesRepository.updateSavedSearch(savedSearch.with(title, push, email, notificationCenter)))
        }

    /**
     * onDeleted runs right after the delete is subscribed, not when it finishes, and
     * onErrorComplete swallows a failed delete.
     */
    fun createDeleteItemClickListener(savedSearch: SavedSearch.Existing, onDeleted: () -> Unit = {}): () -> Unit = {
        addDisposable(savedSearchesRepository.deleteSearch(savedSearch.id).onErrorComplete().subscribe())
        onDeleted()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an activity.
     */
    fun createShareItemClickListener(savedSearch: SavedSearch.Existing): () -> Unit = {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, savedSearch.description)
        context.startActivity(
            Intent.createChooser(send, context.getString(R.string.mypage_share_saved_search))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Opens the rename dialog for [savedSearch] with the sheet's switches; the confirmed name is
     * stored and the stored search handed to [onUpdated].
     */
    fun createChangeNameListener(
        savedSearch: SavedSearch.Existing,
        onUpdated: (SavedSearch.Existing) -> Unit,
    ): (String, Boolean, Boolean, Boolean) -> Unit = { title, push, email, notificationCenter ->
        val controller = SavedSearchDialogController(DialogStateContainer(null)) { state ->
            (state.savedSearch as? SavedSearch.Existing)?.let { renamed ->
                addDisposable(savedSearchesRepository.updateSavedSearch(renamed, onSuccess = onUpdated))
            }
        }
        controller.showDialog(context, SavedSearchChangeNameDialog.State(savedSearch.with(title, push, email, notificationCenter)))
    }

    /**
     * For example, push=true, email=false and notificationCenter=true gives {PUSH, NC}; copy keeps
     * the id and every other field.
     */
    private fun SavedSearch.Existing.with(title: String, push: Boolean, email: Boolean, notificationCenter: Boolean) = copy(
        description = title,
        inputNotifications = buildSet {
            if (push) add(Notification.PUSH)
            if (email) add(Notification.EMAIL)
            if (notificationCenter) add(Notification.NC)
        },
    )
}
