package com.oblera.nmp.foundation.adinput.managead.myads

import android.view.View
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult

/**
 * One of the user's ads as a row (the my-ads item): its title, and its status with its subtitle. The row's text
 * views are the framework's text1 and text2 of [itemView].
 */
class MyAdsViewHolder(val itemView: View) {
    var title: String = ""
        private set
    var itemId: Long = -1
        private set

    fun bind(ad: AdSummaryResult, showMenu: Boolean, onClickAction: () -> Unit) {
        title = ad.data?.title.orEmpty()
        itemId = ad.id
        itemView.findViewById<TextView>(android.R.id.text1)?.text = title
        itemView.findViewById<TextView>(android.R.id.text2)?.text =
            listOfNotNull(ad.state.label, ad.data?.subtitle?.takeIf { it.isNotBlank() }).joinToString(" · ")
        itemView.setOnClickListener { onClickAction() }
    }
}
