package com.oblera.nmp.foundation.search.resultpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapper
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import org.koin.androidx.scope.ScopeFragment
import org.koin.core.parameter.parametersOf

/**
 * A search's filter sheet as a fragment of its own: the sheet's presenter from this fragment's scope (which the
 * vertical's module declares), for the filter state that [getFilterStateHandler] gives; it opens at once (at its
 * search field when the argument [AT_SEARCH_FIELD] says so) and the fragment leaves once the sheet is closed.
 */
abstract class SearchFilterFragment : ScopeFragment() {
    abstract fun getFilterStateHandler(): SearchFilterStateHandler

    private val presenter: BottomFilterWrapperPresenter by lazy { scope.get { parametersOf(getFilterStateHandler()) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter.takeView()
        presenter.showBottomSheet()
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    val shown = presenter.isShown.collectAsState().value
                    LaunchedEffect(shown) { if (!shown) parentFragmentManager.beginTransaction().remove(this@SearchFilterFragment).commit() }
                    BottomFilterWrapper(presenter, modifier = Modifier.fillMaxSize(), atSearchField = arguments?.getBoolean(AT_SEARCH_FIELD) == true)
                }
            }
        }
    }

    override fun onDestroyView() {
        presenter.dropView()
        super.onDestroyView()
    }

    companion object {
        /** The argument that opens the sheet at its search field, which takes the focus. */
        const val AT_SEARCH_FIELD = "atSearchField"
    }
}

/** While a child fragment of [sheet] shows its view, the view that [content] gives is hidden (the sheet takes its place). */
fun Fragment.giveWayTo(sheet: Class<out Fragment>, content: () -> View?) =
    childFragmentManager.registerFragmentLifecycleCallbacks(
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (sheet.isInstance(f)) content()?.visibility = View.GONE
            }

            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (sheet.isInstance(f)) content()?.visibility = View.VISIBLE
            }
        },
        false,
    )
