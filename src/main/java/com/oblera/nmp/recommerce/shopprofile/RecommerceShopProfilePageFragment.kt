package com.oblera.nmp.recommerce.shopprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.recommerce.shopprofile.ui.RecommerceShopProfilePageScreen
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel
import com.oblera.nmp.warp.NMPTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The profile page of the business shop that its arguments name (organisationId, and its slug). */
class RecommerceShopProfilePageFragment : Fragment() {
    private val pageViewModel: RecommerceShopProfilePageViewModel by viewModel {
        parametersOf(requireArguments().getLong("organisationId"))
    }

    fun getViewModel(): RecommerceShopProfilePageViewModel = pageViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            id = R.id.compose_container
            setContent { NMPTheme { RecommerceShopProfilePageScreen(pageViewModel) } }
        }
}
