/*
 * Hosts the job application Compose screen in a fragment, passing it the ad id from the navigation
 * arguments and a callback that hides the soft keyboard. The companion builds the deep link URI
 * that carries such an id as a query parameter.
 */
package com.talvimex.job.apply.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import theme.FinnTheme

class JobApplyFragment : Fragment() {

  private val args: JobApplyFragmentArgs by navArgs()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return ComposeView(requireContext()).apply {
      setContent {
        FinnTheme {
          // Remembering the callback with the fragment as key keeps one function reference across
          // recompositions.
          JobApplyComposeScreen(
            adId = args.id.toString(),
            hideKeyboard = remember(this@JobApplyFragment) { this@JobApplyFragment::fragmentHideKeyboard }
          )
        }
      }
    }
  }

  fun fragmentHideKeyboard() {
    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Does nothing when the fragment has no view, because the window token comes from that view.
    view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
  }

  companion object {
    fun createDeeplink(id: Long): Uri {
      return Uri.parse("app://job/native_apply_form?id=$id")
    }
  }
}
