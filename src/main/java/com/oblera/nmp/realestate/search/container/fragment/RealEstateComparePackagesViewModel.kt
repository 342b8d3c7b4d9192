/*
 * Builds a fixed package comparison once, at construction: four features made with one helper, and
 * three packages listing them from smallest to largest. The comparison and package titles come
 * from string resources, while the feature texts are written in the code. The result is exposed as
 * packagesData and does not change afterwards.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestateclient.ComparePackagesUI
import com.oblera.nmp.realestateclient.DisplayTypeUI
import com.oblera.nmp.realestateclient.FeatureUI
import com.oblera.nmp.realestateclient.InfoBoxUI
import com.oblera.nmp.realestateclient.PackageTypeUI
import com.oblera.nmp.realestateclient.PackageUI
import kotlinx.collections.immutable.persistentListOf

/**
 * The listing packages a seller of a home compares: each larger package has the features of the
 * smaller ones and more; the features shown while a package is collapsed are the MINIFIED ones.
 */
class RealEstateComparePackagesViewModel(resources: Resources) : ViewModel() {

    /**
     * With no lines, a feature gets no "Includes" heading, so highlighted and top show only their
     * info. listing gets "Includes" over "Images and floor plans" and "Viewings".
     */
    private fun feature(title: String, info: String, displayType: DisplayTypeUI, vararg lines: String) =
        FeatureUI(title, info, if (lines.isEmpty()) null else "Includes", persistentListOf(*lines), displayType)

    /**
     * These properties must stay above packagesData, because Kotlin initialises properties in
     * declaration order; moved below it, they would still be null when the packages are built.
     */
    private val listing = feature("Listing", "The ad in the search results for 60 days.", DisplayTypeUI.MINIFIED, "Images and floor plans", "Viewings")
    private val highlighted = feature("Highlighted in the results", "The ad shows with a larger image than the others.", DisplayTypeUI.MINIFIED)
    private val top = feature("On top of the results", "The ad is shown at the top of the results it matches, once a day.", DisplayTypeUI.FULL)
    private val social = feature("Shown on social media", "The ad is shown to people looking for homes like it.", DisplayTypeUI.FULL, "Two weeks", "Your area")

    private companion object {
        const val EXAMPLE = "See an example"
    }

    /**
     * SMALL has one feature, MEDIUM three and LARGE four, each containing those of the smaller
     * packages. Every package uses the same EXAMPLE link text.
     */
    val packagesData: ComparePackagesUI = ComparePackagesUI(
        title = resources.getString(R.string.realestate_frontpage_compare_title),
        infoBox = InfoBoxUI(
            title = "Which package suits you?",
            info = "All packages list your home until it is sold; the larger ones show it to more buyers.",
        ),
        packages = persistentListOf(
            PackageUI(PackageTypeUI.SMALL, resources.getString(R.string.realestate_frontpage_compare_title_small), EXAMPLE, persistentListOf(listing)),
            PackageUI(PackageTypeUI.MEDIUM, resources.getString(R.string.realestate_frontpage_compare_title_medium), EXAMPLE, persistentListOf(listing, highlighted, top)),
            PackageUI(PackageTypeUI.LARGE, resources.getString(R.string.realestate_frontpage_compare_title_large), EXAMPLE, persistentListOf(listing, highlighted, top, social)),
        ),
    )
}
