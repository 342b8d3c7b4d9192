package com.oblera.nmp.realestateclient

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList

enum class PackageTypeUI { SMALL, MEDIUM, LARGE }

/** MINIFIED features show while a package is collapsed; FULL ones only once it is expanded. */
enum class DisplayTypeUI { MINIFIED, FULL }

/** One feature of a listing package: its card's title, the text it opens to and its lines. */
@Immutable
data class FeatureUI(
    val title: String,
    val info: String?,
    val featuresTitle: String?,
    val features: ImmutableList<String>,
    val displayType: DisplayTypeUI,
)

@Immutable
data class PackageUI(val type: PackageTypeUI, val title: String, val buttonText: String, val features: ImmutableList<FeatureUI>)

@Immutable
data class InfoBoxUI(val title: String, val info: String)

/** The listing packages a seller compares, with the info box above them. */
@Immutable
data class ComparePackagesUI(val title: String, val infoBox: InfoBoxUI, val packages: ImmutableList<PackageUI>)
