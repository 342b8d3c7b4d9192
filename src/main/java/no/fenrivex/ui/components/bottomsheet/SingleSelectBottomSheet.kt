/*
 * Shows a list of labelled choices in a bottom sheet and reports the tapped index.
 * showSingleSelectSheet creates the dialog and fills it with the view from buildSingleSelectView.
 * That view binds a RecyclerView to SingleSelectSheetAdapter, whose select callback first reports
 * the index and then dismisses the sheet. A window-insets listener keeps the content inside the
 * system bars and display cutouts.
 */
package no.fenrivex.ui.components.bottomsheet

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.ui.components.R

fun showSingleSelectSheet(
    context: Context,
    selections: List<Pair<String, Int>>,
    selectedPosition: Int = 0,
    onItemSelected: (index: Int) -> Unit
) {
    val dialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    // Passing dialog::dismiss as the dismiss action is what closes the sheet after a choice;
    // callers of buildSingleSelectView who host the view elsewhere supply their own action.
    dialog.setContentView(
        buildSingleSelectView(
            context = context,
            selections = selections,
            selectedPosition = selectedPosition,
            onItemSelected = onItemSelected,
            dismissAction = dialog::dismiss
        )
    )
    // With skipCollapsed set and the state forced to expanded, the sheet opens at full height, and
    // dragging it down hides it instead of stopping at a collapsed peek height.
    dialog.behavior.skipCollapsed = true
    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    dialog.show()
}

fun buildSingleSelectView(
    context: Context,
    selections: List<Pair<String, Int>>,
    selectedPosition: Int = 0,
    onItemSelected: (index: Int) -> Unit,
    dismissAction: () -> Unit
): View {
    val view = View.inflate(context, R.layout.view_sheet_select_single, null)
    val recyclerView: RecyclerView by view.find(R.id.single_select_recycler_view)
    val adapter = SingleSelectSheetAdapter(
        objects = selections,
        selectedPosition = selectedPosition,
        onSelectAction = { index ->
            onItemSelected(index)
            dismissAction()
        }
    )
    // The list's own size does not depend on item content changes, so the RecyclerView can skip
    // remeasuring itself when items change.
    recyclerView.setHasFixedSize(true)
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.adapter = adapter

    // Keep the sheet content clear of system bars and display cutouts
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
        val insets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                WindowInsetsCompat.Type.displayCutout()
        )
        // The top inset is left out, so only the sides and bottom get margins. The insets are
        // returned unconsumed so child views can still apply them.
        v.setMargins(left = insets.left, bottom = insets.bottom, right = insets.right)
        windowInsets
    }

    return view
}
