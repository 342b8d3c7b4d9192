package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import io.reactivex.disposables.Disposable
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionType
import no.fenrivex.ui.components.button.ViewOptionUiState
import no.ralrizo.search.quest.Sort
import org.koin.core.context.GlobalContext

/**
 * The base of the verticals' result page containers (written from the recommerce, real estate and job
 * container views): the tool bar with the sort order, the frame that the result page shows in, the view
 * option buttons (sorting, list or grid, map) and the sort options' bottom sheet, and the filter sheet
 * with its backdrop. Each vertical gives its presenter and its views, and sets up the page as it is
 * attached.
 */
abstract class SearchResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    abstract val presenter: SearchResultPageContainerPresenter
    abstract val background: View
    abstract val snackBarContainer: ViewGroup
    abstract val bottomSheetView: ViewGroup
    abstract val sortingOptionsAdapter: BottomSheetSortingOptionsAdapter

    val finnToolbar: FinnToolbar by lazy { findViewById(no.fenrivex.toolbar.R.id.toolbar) }
    protected val bottomBarSizeProvider = BottomBarSizeProvider()
    protected var displayModeSubscription: Disposable? = null
    private var sortOptionsDialog: BottomSheetDialog? = null
    private var saveSearchDialog: BottomSheetDialog? = null

    /** Opens the search's results on the map; unset, the map button does nothing. */
    var openMap: (() -> Unit)? = null

    abstract fun onToolbar(toolbar: FinnToolbar)
    abstract fun setUpDefaultDetailView()
    abstract fun autoShowBottomSheet()
    abstract fun setupViewOptionsButton()
    abstract fun getSearchParams(): Map<String, List<String>>
    abstract fun openSaveNewSearchBottomSheet(name: String?)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.takeView(this)
        setUpDefaultDetailView()
        autoShowBottomSheet()
        setupViewOptionsButton()
        onToolbar(finnToolbar)
    }

    override fun onDetachedFromWindow() {
        dismissSortOptionView()
        saveSearchDialog?.dismiss()
        saveSearchDialog = null
        presenter.dropView()
        super.onDetachedFromWindow()
    }

    /** The presenter that the screen's presenter context hands to the views inflated in it. */
    protected fun <P> Context.createPresenter(): P = no.fenrivex.android.navigation.finnflow.createPresenter(this)

    /** Shows the tool bar with one entry that names the selected sort (else the first) and opens the sort options. */
    fun showToolbar(sortOptions: List<Sort>, selectedSort: String?, menu: Menu) {
        finnToolbar.visibility = VISIBLE
        menu.clear()
        val shown = sortOptions.firstOrNull { it.sort == selectedSort } ?: sortOptions.firstOrNull() ?: return
        menu.add(shown.description).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            setOnMenuItemClickListener {
                showSortingOptions()
                true
            }
        }
    }

    fun hideToolbar() {
        finnToolbar.visibility = GONE
    }

    /** The view option buttons: sorting where the search offers orders, the map, and the display to switch to from [display]. */
    fun getViewOptionsUiState(display: Display): ViewOptionUiState = ViewOptionUiState(
        listOfNotNull(
            ViewOptionType.Sorting.takeIf { presenter.state.sortOptions.isNotEmpty() },
            ViewOptionType.Map.takeIf { openMap != null },
            if (display == Display.GRID) ViewOptionType.Display.List else ViewOptionType.Display.Grid,
        ),
    )

    fun switchDisplayMode() = presenter.switchDisplayMode()

    /** The search's sort options in a bottom sheet, the selected one checked; a tap goes to [sortingOptionsAdapter]'s callback. */
    fun showSortingOptions() {
        sortingOptionsAdapter.setOptions(presenter.state.sortOptions, presenter.state.selectedSort)
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sortingOptionsAdapter
        }
        sortOptionsDialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog).apply {
            setContentView(list)
            show()
        }
    }

    fun dismissSortOptionView() {
        sortOptionsDialog?.dismiss()
        sortOptionsDialog = null
    }

    /** The filter sheet's backdrop shows while the sheet does. */
    protected fun initBottomSheetHelper(view: View, state: SearchResultPageContainerState) {
        background.visibility = if (state.filterIsVisible) VISIBLE else GONE
    }

    /** A sheet with the search's [name] to edit and a save button, which saves the search with [params] as a new one. */
    fun showSaveNewSearchBottomSheet(name: String, params: Map<String, List<String>>) {
        val dialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
        saveSearchDialog = dialog
        val nameField = EditText(context).apply { setText(name) }
        val save = Button(context).apply {
            setText(no.fenrivex.dna.R.string.save)
            setOnClickListener {
                val savedSearch = SavedSearch.New(nameField.text.toString(), presenter.state.searchKey.toString(), params)
                GlobalContext.get().get<SavedSearchHandler>().saveSearch(savedSearch, presenter.disposables, {
                    dialog.dismiss()
                    presenter.searchPageController.event.send(SearchPageEvent.SaveSearchSuccess)
                }, {})
            }
        }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameField)
            addView(save)
        })
        dialog.show()
    }
}

/** The height of the app's bottom bar, which a page keeps its content above. */
class BottomBarSizeProvider {
    fun getBottomBarHeight(context: Context): Int =
        context.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.bottom_bar_height)
}
