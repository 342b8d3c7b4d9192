/*
 * Sealed base for the adapter's two holder kinds, letting the bind step branch on concrete type.
 */
package no.fenrivex.recommerce.adinput.managead.action

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class AdActionViewHolder(view: View) : RecyclerView.ViewHolder(view)
