package no.fenrivex.map

/** What a map screen keeps across its view: the camera's target (-1.0 while none is set), its zoom and the chosen layer. */
open class MapScreenState(
    var cameraTargetLat: Double = -1.0,
    var cameraTargetLon: Double = -1.0,
    var cameraZoom: Float = 10f,
    var selectedMapType: MapType = FinnMapTileView.availableMapTypes.first(),
)
