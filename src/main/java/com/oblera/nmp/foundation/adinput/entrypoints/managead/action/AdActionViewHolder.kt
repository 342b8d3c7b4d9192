package com.oblera.nmp.foundation.adinput.entrypoints.managead.action

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Parent class for [RecyclerView.ViewHolder]s for [AdActionAdapter].
 */
sealed class AdActionViewHolder(view: View) : RecyclerView.ViewHolder(view)
