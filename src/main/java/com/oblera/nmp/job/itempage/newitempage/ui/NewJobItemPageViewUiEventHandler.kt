/*
 * A suspending function object that hands each UI event, along with the context fixed at
 * construction, to handleUIEvent.
 */
package com.oblera.nmp.job.itempage.newitempage.ui

import android.content.Context
import com.oblera.nmp.job.itempage.newitempage.data.UIEvent

internal class NewJobItemPageViewUiEventHandler(private val context: Context) :
    suspend (UIEvent) -> Unit {
    override suspend fun invoke(event: UIEvent) {
        handleUIEvent(context, event)
    }
}
