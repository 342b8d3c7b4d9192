/*
 * Shows a fragment whose whole view is a Compose view displaying the fixed text "Editor".
 */
package no.fenrivex.recommerce.adinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class DummyEditorFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A ComposeView is returned directly instead of inflating a layout, so the inflater,
        // container and saved state go unused.
        return ComposeView(
            requireContext()
        ).apply {
            setContent {
                Text(text = "Editor")
            }
        }
    }
}
