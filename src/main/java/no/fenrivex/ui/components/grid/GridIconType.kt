package no.fenrivex.ui.components.grid

/** The icon of an attribute in a grid of an ad's key attributes, e.g. the engine's fuel. */
enum class GridIconType {
    FUEL_GASOLINE,
    FUEL_DIESEL,
    FUEL_ELECTRICITY_HYBRID,
    FUEL_ELECTRICITY,
    FUEL_LPG,
}
