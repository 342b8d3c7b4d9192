package com.oblera.nmp.realestate.search.container.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestateui.Toolbar
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.navigator

/** Why the front page recommends the ads it shows (realEstateRecommendationInfo). */
class RealEstateRecommendationInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    Column(Modifier.fillMaxSize().background(WarpTheme.colors.background.default)) {
                        // Back is handed to the navigator of the ComposeView's context.
                        Toolbar(goBack = { context.navigator.goBack(context) }, text = stringResource(R.string.realestate_recommendation_info_title), content = null)
                        // The paragraphs are drawn in list order, each with the same padding;
                        // adding a paragraph means adding its resource here.
                        listOf(R.string.realestate_recommendation_info_body_1, R.string.realestate_recommendation_info_body_2).forEach {
                            WarpText(text = stringResource(it), modifier = Modifier.padding(WarpTheme.dimensions.space2), style = WarpTextStyle.Body)
                        }
                    }
                }
            }
        }

    companion object {
        /**
         * The Uri is parsed on each call, and it is the same every time.
         */
        fun createDeeplink(): Uri = Uri.parse("app://real-estate-frontpage/recommendation-info")
    }
}
