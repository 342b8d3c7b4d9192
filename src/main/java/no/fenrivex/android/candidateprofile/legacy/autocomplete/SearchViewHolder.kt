/*
 * Open RecyclerView holder base that suggestion row holders such as SearchItemHolder extend.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SearchViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
