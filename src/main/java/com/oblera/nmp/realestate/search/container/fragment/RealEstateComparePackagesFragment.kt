package com.oblera.nmp.realestate.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.RealEstateFrontpageGraphDirections
import com.oblera.nmp.realestateclient.ComparePackagesUI
import com.oblera.nmp.realestateclient.PackageUI
import com.oblera.nmp.realestateui.Toolbar
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel

class RealEstateComparePackagesFragment : Fragment() {
    private val viewModel:
            RealEstateComparePackagesViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        ComposeView(requireContext()).apply {
            setContent {
                // The view model is first created here, on the first composition, and then scoped
                // to this fragment.
                val packagesData: ComparePackagesUI = viewModel.packagesData
                NMPTheme {
                    // safeDrawingPadding keeps the toolbar and list clear of system bars and
                    // cutouts.
                    Column(
                        modifier = Modifier
                            .padding()
                            .fillMaxSize()
                            .safeDrawingPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Toolbar(
                            onNavigationClick = {
                                val context = requireContext()
                                getNavigator(context).goBack(context)
                            },
                            title = stringResource(
                                R.string.realestate_frontpage_compare_title
                            )
                        )
                        // Selecting a package opens its example screen through the navigation
                        // graph, passing only the package type, while back uses the app navigator
                        // instead.
                        ComparePackagesScreen(
                            comparePackages = packagesData,
                            onSalesPackagesClick = { it: PackageUI ->
                                findNavController().navigate(
                                    RealEstateFrontpageGraphDirections.toComparePackageExample(it.type)
                                )
                            }
                        )
                    }
                }
            }
            
        }
}
