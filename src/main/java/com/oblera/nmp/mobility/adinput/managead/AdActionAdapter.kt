package com.oblera.nmp.mobility.adinput.managead

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.entrypoints.managead.action.AdActionLayout
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.koinext.getKoinScope

/**
 * The vehicle ad management page's actions, one row each: a displayable client message shows itself, a link opens
 * the editor (edit) or its page, any other action goes through the presenter's request (behind a warning for delete
 * and stop).
 */
internal class AdActionAdapter(private val context: Context) : RecyclerView.Adapter<AdActionAdapter.ActionViewHolder>() {
    private val presenter: AdManagementPresenter by lazy { context.getKoinScope()!!.get() }
    private var actions: List<AdSummaryAction> = emptyList()

    fun populate(actions: List<AdSummaryAction>) {
        this.actions = actions
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder = ActionViewHolder(AdActionLayout(parent.context))

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val action = actions[position]
        holder.layout.setAction(action.label) {
            val clientMessage = action.clientMessage?.displayable
            when {
                clientMessage != null -> presenter.onActionClientMessage(clientMessage)
                action.isLinkType && action.name == AdActionName.EDIT -> presenter.onEditorActionClicked(action)
                action.isLinkType -> presenter.onExternalLinkActionClicked(action)
                else -> presenter.onRequestActionClicked(action)
            }
        }
    }

    override fun getItemCount(): Int = actions.size

    class ActionViewHolder(val layout: AdActionLayout) : RecyclerView.ViewHolder(layout)
}
