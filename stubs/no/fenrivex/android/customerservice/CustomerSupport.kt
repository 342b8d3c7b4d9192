// Stand-in for the help centre: its pages are the maker's web site, which is not rebuilt here. Opening the
// help centre shows a short notice naming it, so the screens that offer the link run.
package no.fenrivex.android.customerservice

import android.content.Context
import android.widget.Toast

object CustomerSupport {
    fun openHelpCenter(context: Context) {
        Toast.makeText(context, "Help centre", Toast.LENGTH_SHORT).show()
    }
}
