/*
 * Builds a real-estate page as one top-aligned column: an optional content banner, gallery,
 * company profile and metadata, each shown only when its model value is non-null, plus a
 * RealestateContent call that always renders. Two remembered floats tie the parts together: the
 * banner records its own vertical position in the root, and the RealestateContent callback records
 * a scroll position. The banner's action combines both values into the page's scroll request.
 */
package no.fenrivex.realestate.page.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import com.oblera.nmp.companyprofile.ContentModuleBanner
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.gallery.Gallery
import no.fenrivex.realestate.gallery.GalleryActionType
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.page.RealestateViewModel
import theme.FinnTheme

@Composable
fun RealestateContent(
    model: RealestateViewModel,
    galleryAction: (GalleryActionType, String, String, List<GalleryData>, List<GalleryData>) -> Unit,
) {
    // Used only by the RealestateContent call further down.
    val modifier = Modifier
        .padding(top = FinnTheme.dimensions.paddingLarge)
        .fillMaxWidth()
        .wrapContentHeight()

    // Stays 0 until the RealestateContent callback first reports a value; it survives
    // recomposition through remember.
    var scrollPosition by remember { mutableFloatStateOf(0f) }
    // Root-relative y of the banner, refreshed on each layout pass of the banner.
    var bannerTop by remember { mutableFloatStateOf(0f) }
    val modifier1 = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
    Column(
        modifier = modifier1,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        model.contentData?.contentModel?.let { contentModel ->
            val modifier2 = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { layoutCoordinates ->
                    bannerTop = layoutCoordinates.positionInRoot().y
                }
            // Both floats are truncated by toInt. For example, bannerTop 400.7 and scrollPosition
            // 1000.2 give scrollPage(400, 599). The difference is 599.5 before truncation. If
            // scrollPage is null, the action does nothing.
            ContentModuleBanner(modifier = modifier2, contentModel = contentModel) {
                model.contentData?.scrollPage?.invoke(
                    bannerTop.toInt(), (scrollPosition - bannerTop).toInt()
                )
            }
        }

        model.galleryContract?.let { galleryContract->
            val modifier3 = Modifier
                .fillMaxWidth()
                .padding(bottom = FinnTheme.dimensions.paddingMedium)
            Gallery(modifier = modifier3, item = galleryContract, galleryActions = galleryAction)
        }

        model.companyProfileModel?.let { companyProfileTopExtendedModel ->
            ExtendedProfileTopLegacy(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                viewModel = CompanyProfileViewModel(extendedProfileData = companyProfileTopExtendedModel.extendedProfileModel)
            )
        }

        // Each float passed to this callback overwrites scrollPosition, so the banner always uses
        // the latest reported value.
        RealestateContent(modifier = modifier, model = model) {
            scrollPosition = it
        }

        model.metadataModel?.let { metadataModel ->
            Metadata(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                viewModel = metadataModel
            )
        }
    }
}
