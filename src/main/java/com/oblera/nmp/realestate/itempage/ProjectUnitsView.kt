/*
 * Hosts the new-construction unit list as a Compose view. At construction it resolves a
 * NewConstructionUnitsViewModel and a RealestateItemPagePresenter from Koin. When rendered, unit
 * clicks go to the presenter and sort requests open a bottom sheet. The list and the sheet both
 * use the one view model instance.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.oblera.nmp.realestate.itempage.newconstruction.units.NewConstructionUnits
import com.oblera.nmp.realestate.itempage.newconstruction.units.NewConstructionUnitsViewModel
import com.oblera.nmp.realestate.itempage.newconstruction.units.SortOrderBottomSheetContent
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class ProjectUnitsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {

    private val newConstructionUnitsViewModel: NewConstructionUnitsViewModel = run {
        // This runs during construction, so inflating the view throws a NullPointerException
        // unless the context is non-null and carries a Koin scope.
        val koinScope = this.context!!.getKoinScope()!!
        // View models that need a SavedStateHandle get one keyed by their class name
        val parameters: ParametersDefinition? =
            if (ViewUtil.needSavedStateHandle(NewConstructionUnitsViewModel::class.java)) {
                val canonicalName = requireNotNull(NewConstructionUnitsViewModel::class.java.canonicalName) {
                    "T must have a name"
                }
                // The handle is looked up under a qualifier equal to the view model's canonical
                // name and passed on as the only injection parameter.
                val handle = koinScope.get<SavedStateHandle>(named(canonicalName))
                val definition: ParametersDefinition = { parametersOf(handle) }
                definition
            } else {
                null
            }
        // The parameters value stays null when no handle is needed, and the cast throws
        // ClassCastException if a different type comes back.
        ViewUtil.resolveScreenViewModel(
            NewConstructionUnitsViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        ) as NewConstructionUnitsViewModel
    }

    /**
     * Uses the context's Koin scope when it has one and falls back to the global root scope
     * otherwise.
     */
    private val presenter: RealestateItemPagePresenter =
        context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RealestateItemPagePresenter>()

    fun displayBottomSheet() {
        // Opening the sheet throws ClassCastException unless the activity behind this context is a
        // FragmentActivity.
        SortOrderBottomSheet(sheetContent = { SortOrderBottomSheetContent(newConstructionUnitsViewModel, it) }).show(
            (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager,
            ""
        )
    }

    @Composable
    override fun Content() {
        FinnTheme {
            NewConstructionUnits(
                presenter = presenter::onUnitClicked,
                parent = ::displayBottomSheet,
                viewModel = newConstructionUnitsViewModel
            )
        }
    }
}
