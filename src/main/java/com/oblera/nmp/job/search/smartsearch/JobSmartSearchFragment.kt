/*
 * Hosts the smart search screen as a Compose view inside a fragment. It hands JobSmartSearchView
 * the navigation argument saying whether a job profile is present, plus a callback that hides the
 * soft keyboard. The companion builds a deep link carrying that same flag as a query parameter.
 */
package com.oblera.nmp.job.search.smartsearch

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.job.search.smartsearch.ui.JobSmartSearchView
import com.oblera.nmp.warp.NMPTheme

public class JobSmartSearchFragment : Fragment() {

    private val args: JobSmartSearchFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    val isJobProfilePresent = args.isJobProfilePresent
                    JobSmartSearchView(
                        isJobProfilePresent,
                        this@JobSmartSearchFragment::fragmentHideKeyboard
                    )
                }
            }
        }
    }

    private fun fragmentHideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // requireView throws when the fragment has no view, so this guard returns before the hide
        // call.
        view ?: return
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    public companion object {

        public fun createDeeplink(isJobProfilePresent: Boolean): Uri {
            val builder = Uri.Builder()
            builder.encodedPath("app://job/smart_search")
            builder.appendQueryParameter("isJobProfilePresent", isJobProfilePresent.toString())
            return builder.build()
        }
    }
}
