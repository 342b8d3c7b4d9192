package com.oblera.nmp.savedsearchdata.repository

import android.content.Context
import android.widget.Toast
import com.oblera.nmp.savedsearches.R

/** The short messages a saved-search change ends with when the screen leaves them to the repository. */
class SavedSearchToastController(private val context: Context) {
    fun saveSearchSuccess() = show(R.string.dialog_save_search_success)

    fun saveSearchFailure() = show(R.string.dialog_save_search_fail)

    fun deleteSearchFailed() = show(R.string.deleted_stored_search_failed)

    private fun show(message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
