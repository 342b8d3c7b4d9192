/*
 * RecyclerView holder whose item view is a ComposeView, kept in a private field.
 */
package no.fenrivex.android.recommendations

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

class ComposeViewHolder(private val view: ComposeView) : RecyclerView.ViewHolder(view)
