/*
 * Builds the design system's icon set as one object of ready-made vectors, each wrapped with its
 * accessibility text and kebab-case identifier. A private builder makes every icon as a single
 * filled shape chosen by a number, so the first access to the object builds all the vectors at
 * once. The `all` list collects the icons for lookup. The two lookup functions scan that list in
 * order and return the first icon whose name or identifier matches, or null. WarpResources exposes
 * the set so that WarpTheme can hand it down to composables.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * One icon of the design system: its vector, a description for accessibility and its kebab-case
 * identifier.
 */
class WarpIconResource(
    val vector: ImageVector,
    val contentDescription: String,
    val identifier: String = vector.name,
) {
    /**
     * Alias that returns exactly the same text as contentDescription; both names read one stored
     * value.
     */
    val description: String get() = contentDescription
}

/** The resources a WarpTheme hands down: the icon set. */
object WarpResources {
    /**
     * Refers to the icon object itself, so every theme that provides WarpResources shares the same
     * vector instances.
     */
    val icons = WarpIconResources
}

/**
 * The icon set. The art is placeholder: each icon is one plain solid shape (a circle, square,
 * triangle or diamond) on a 24 dp canvas, tinted by whoever draws it.
 */
object WarpIconResources {
    /**
     * The third argument picks the shape: 0 a circle, 1 a square, 2 a triangle, and any other
     * number a diamond. It cycles 0, 1, 2, 3 down the list, so neighbouring icons get different
     * shapes.
     */
    val ads = placeholderIcon("ads", "Ads", 0)
    val animalPaw = placeholderIcon("animal-paw", "Animal paw", 1)
    val arrowLeft = placeholderIcon("arrow-left", "Arrow left", 2)
    val arrowRight = placeholderIcon("arrow-right", "Arrow right", 3)
    val arrowUp = placeholderIcon("arrow-up", "Arrow up", 0)
    val awardMedal = placeholderIcon("award-medal", "Award medal", 1)
    val bell = placeholderIcon("bell", "Bell", 2)
    val bellFilled = placeholderIcon("bell-filled", "Bell filled", 3)
    val bin = placeholderIcon("bin", "Bin", 0)
    val block = placeholderIcon("block", "Block", 1)
    val boat = placeholderIcon("boat", "Boat", 2)
    val browser = placeholderIcon("browser", "Browser", 3)
    val building = placeholderIcon("building", "Building", 0)
    val buildingPlot = placeholderIcon("building-plot", "Building plot", 1)
    val calendar = placeholderIcon("calendar", "Calendar", 2)
    val camera = placeholderIcon("camera", "Camera", 3)
    val cancel = placeholderIcon("cancel", "Cancel", 0)
    val car = placeholderIcon("car", "Car", 1)
    val carPart = placeholderIcon("car-part", "Car part", 2)
    val carRight = placeholderIcon("car-right", "Car right", 3)
    val caretLeft = placeholderIcon("caret-left", "Caret left", 0)
    val chair = placeholderIcon("chair", "Chair", 1)
    val charger = placeholderIcon("charger", "Charger", 2)
    val check = placeholderIcon("check", "Check", 3)
    val checkList = placeholderIcon("check-list", "Check list", 0)
    val checkShield = placeholderIcon("check-shield", "Check shield", 1)
    val chevronDown = placeholderIcon("chevron-down", "Chevron down", 2)
    val chevronLeft = placeholderIcon("chevron-left", "Chevron left", 3)
    val chevronRight = placeholderIcon("chevron-right", "Chevron right", 0)
    val chevronUp = placeholderIcon("chevron-up", "Chevron up", 1)
    val circlePlusFilled = placeholderIcon("circle-plus-filled", "Circle plus filled", 2)
    val clock = placeholderIcon("clock", "Clock", 3)
    val close = placeholderIcon("close", "Close", 0)
    val cog = placeholderIcon("cog", "Cog", 1)
    val copy = placeholderIcon("copy", "Copy", 2)
    val cross = placeholderIcon("cross", "Cross", 3)
    val dislike = placeholderIcon("dislike", "Dislike", 0)
    val dotsVertical = placeholderIcon("dots-vertical", "Dots vertical", 1)
    val doubleBed = placeholderIcon("double-bed", "Double bed", 2)
    val download = placeholderIcon("download", "Download", 3)
    val dumbbell = placeholderIcon("dumbbell", "Dumbbell", 0)
    val edit = placeholderIcon("edit", "Edit", 1)
    val energy = placeholderIcon("energy", "Energy", 2)
    val engine = placeholderIcon("engine", "Engine", 3)
    val error = placeholderIcon("error", "Error", 0)
    val eyeOn = placeholderIcon("eye-on", "Eye on", 1)
    val fileAdd = placeholderIcon("file-add", "File add", 2)
    val filter = placeholderIcon("filter", "Filter", 3)
    val gamingController = placeholderIcon("gaming-controller", "Gaming controller", 0)
    val gasDiesel = placeholderIcon("gas-diesel", "Gas diesel", 1)
    val gasFuel = placeholderIcon("gas-fuel", "Gas fuel", 2)
    val gasHybrid = placeholderIcon("gas-hybrid", "Gas hybrid", 3)
    val gearAutomatic = placeholderIcon("gear-automatic", "Gear automatic", 0)
    val gearManual = placeholderIcon("gear-manual", "Gear manual", 1)
    val grid = placeholderIcon("grid", "Grid", 2)
    val guitar = placeholderIcon("guitar", "Guitar", 3)
    val heart = placeholderIcon("heart", "Heart", 0)
    val iceSkater = placeholderIcon("ice-skater", "Ice skater", 1)
    val image = placeholderIcon("image", "Image", 2)
    val info = placeholderIcon("info", "Info", 3)
    val landscape = placeholderIcon("landscape", "Landscape", 0)
    val layers = placeholderIcon("layers", "Layers", 1)
    val like = placeholderIcon("like", "Like", 2)
    val link = placeholderIcon("link", "Link", 3)
    val linkExternal = placeholderIcon("link-external", "Link external", 0)
    val listSort = placeholderIcon("list-sort", "List sort", 1)
    val lockShield = placeholderIcon("lock-shield", "Lock shield", 2)
    val mail = placeholderIcon("mail", "Mail", 3)
    val mailbox = placeholderIcon("mailbox", "Mailbox", 0)
    val map = placeholderIcon("map", "Map", 1)
    val messages = placeholderIcon("messages", "Messages", 2)
    val minus = placeholderIcon("minus", "Minus", 3)
    val money = placeholderIcon("money", "Money", 0)
    val motorcycle = placeholderIcon("motorcycle", "Motorcycle", 1)
    val mountain = placeholderIcon("mountain", "Mountain", 2)
    val officeDesk = placeholderIcon("office-desk", "Office desk", 3)
    val paperclip = placeholderIcon("paperclip", "Paperclip", 0)
    val phone = placeholderIcon("phone", "Phone", 1)
    val pinMarker = placeholderIcon("pin-marker", "Pin marker", 2)
    val plus = placeholderIcon("plus", "Plus", 3)
    val productNaBolagsProfil = placeholderIcon("product-na-bolags-profil", "Product na bolags profil", 0)
    val productStarred = placeholderIcon("product-starred", "Product starred", 1)
    val propeller = placeholderIcon("propeller", "Propeller", 2)
    val question = placeholderIcon("question", "Question", 3)
    val refresh = placeholderIcon("refresh", "Refresh", 0)
    val returnGoods = placeholderIcon("return-goods", "Return goods", 1)
    val ruler = placeholderIcon("ruler", "Ruler", 2)
    val search = placeholderIcon("search", "Search", 3)
    val seat = placeholderIcon("seat", "Seat", 0)
    val send = placeholderIcon("send", "Send", 1)
    val settings = placeholderIcon("settings", "Settings", 2)
    val share = placeholderIcon("share", "Share", 3)
    val shipping = placeholderIcon("shipping", "Shipping", 0)
    val shirt = placeholderIcon("shirt", "Shirt", 1)
    val shovel = placeholderIcon("shovel", "Shovel", 2)
    val sortDescending = placeholderIcon("sort-descending", "Sort descending", 3)
    val sorting = placeholderIcon("sorting", "Sorting", 0)
    val sparkles = placeholderIcon("sparkles", "Sparkles", 1)
    val speedometer = placeholderIcon("speedometer", "Speedometer", 2)
    val stairs = placeholderIcon("stairs", "Stairs", 3)
    val starEmpty = placeholderIcon("star-empty", "Star empty", 0)
    val starFull = placeholderIcon("star-full", "Star full", 1)
    val store = placeholderIcon("store", "Store", 2)
    val storeFront = placeholderIcon("store-front", "Store front", 3)
    val stroller = placeholderIcon("stroller", "Stroller", 0)
    val suitcase = placeholderIcon("suitcase", "Suitcase", 1)
    val taskList = placeholderIcon("task-list", "Task list", 2)
    val ticket = placeholderIcon("ticket", "Ticket", 3)
    val townhouse = placeholderIcon("townhouse", "Townhouse", 0)
    val tractor = placeholderIcon("tractor", "Tractor", 1)
    val up = placeholderIcon("up", "Up", 2)
    val upload = placeholderIcon("upload", "Upload", 3)
    val user = placeholderIcon("user", "User", 0)
    val userGroup = placeholderIcon("user-group", "User group", 1)
    val vase = placeholderIcon("vase", "Vase", 2)
    val verification = placeholderIcon("verification", "Verification", 3)
    val warning = placeholderIcon("warning", "Warning", 0)
    val warranty = placeholderIcon("warranty", "Warranty", 1)

    /**
     * Every icon must appear here, or neither lookup can find it. The list must also stay below
     * the icon declarations: object properties initialise top to bottom, so if it sat above them
     * it would capture nulls. If two entries normalise to the same identifier, the earlier one
     * always wins.
     */
    val all: List<WarpIconResource> = listOf(
        ads, animalPaw, arrowLeft, arrowRight, arrowUp, awardMedal, bell, bellFilled, bin, block,
        boat, browser, building, buildingPlot, calendar, camera, cancel, car, carPart, carRight,
        caretLeft, chair, charger, check, checkList, checkShield, chevronDown, chevronLeft,
        chevronRight, chevronUp, circlePlusFilled, clock, close, cog, copy, cross, dislike,
        dotsVertical, doubleBed, download, dumbbell, edit, energy, engine, error, eyeOn, fileAdd,
        filter, gamingController, gasDiesel, gasFuel, gasHybrid, gearAutomatic, gearManual, grid,
        guitar, heart, iceSkater, image, info, landscape, layers, like, link, linkExternal,
        listSort, lockShield, mail, mailbox, map, messages, minus, money, motorcycle, mountain,
        officeDesk, paperclip, phone, pinMarker, plus, productNaBolagsProfil, productStarred,
        propeller, question, refresh, returnGoods, ruler, search, seat, send, settings, share,
        shipping, shirt, shovel, sortDescending, sorting, sparkles, speedometer, stairs, starEmpty,
        starFull, store, storeFront, stroller, suitcase, taskList, ticket, townhouse, tractor, up,
        upload, user, userGroup, vase, verification, warning, warranty,
    )

    /** The icon whose name (as written in this object, e.g. "arrowLeft") matches, any case. */
    fun getIconByName(name: String): WarpIconResource? =
        all.firstOrNull { it.name.equals(name, ignoreCase = true) }

    /**
     * The icon whose identifier matches; the identifier is the kebab-case name ("arrow-left"),
     * and camel or snake case forms of it match too.
     */
    fun getIconByIdentifier(identifier: String): WarpIconResource? {
        // Normalises the query the same way as each identifier, so "arrow-left", "arrow_left",
        // "ArrowLeft" and "ARROW LEFT" all become "arrowleft".
        val key = identifier.normalised()
        // A linear scan that normalises each identifier again on every call; it returns null when
        // nothing matches.
        return all.firstOrNull { it.identifier.normalised() == key }
    }

    /**
     * Used by getIconByName and gives the normalised identifier, e.g. "arrowleft" for
     * "arrow-left". The query is not normalised there, so "arrowLeft" matches by ignoring case,
     * but "arrow-left" keeps its hyphen and does not match.
     */
    private val WarpIconResource.name: String get() = identifier.normalised()

    /**
     * Lowercases the string, then drops every character that is not a letter or digit, so hyphens,
     * underscores and spaces vanish. Char.isLetterOrDigit is Unicode-aware, so letters outside
     * ASCII are kept.
     */
    private fun String.normalised() = lowercase().filter { it.isLetterOrDigit() }
}

/**
 * Builds one icon as a 24 by 24 dp vector with a matching 24-unit viewport, so path coordinates
 * map one to one onto dp. The path is filled solid black, and the tint applied when drawing
 * replaces that colour.
 */
private fun placeholderIcon(identifier: String, description: String, shape: Int): WarpIconResource {
    val vector = ImageVector.Builder(
        name = identifier,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).path(fill = SolidColor(Color.Black)) {
        // Shape numbers outside 0 to 2, including negative ones, fall through to the diamond
        // branch.
        when (shape) {
            // A circle of radius 9 centred on (12, 12), drawn as two arcs between the top point
            // (12, 3) and the bottom point (12, 21). A single arc whose start and end points
            // coincide would draw nothing.
            0 -> {
                moveTo(12f, 3f)
                arcTo(9f, 9f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 12f, y1 = 21f)
                arcTo(9f, 9f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 12f, y1 = 3f)
            }
            // A square from (4, 4) to (20, 20), 16 units a side and inset 4 units from each canvas
            // edge.
            1 -> {
                moveTo(4f, 4f); lineTo(20f, 4f); lineTo(20f, 20f); lineTo(4f, 20f)
            }
            // A triangle with its apex at (12, 3) and a base running from (3, 20) to (21, 20).
            2 -> {
                moveTo(12f, 3f); lineTo(21f, 20f); lineTo(3f, 20f)
            }
            else -> {
                // A diamond whose corners sit 2 units inside each canvas edge: top (12, 2), right
                // (22, 12), bottom (12, 22) and left (2, 12).
                moveTo(12f, 2f); lineTo(22f, 12f); lineTo(12f, 22f); lineTo(2f, 12f)
            }
        }
        // Closes the path back to its starting point, which draws the final edge of the square,
        // triangle and diamond.
        close()
    }.build()
    // The identifier is passed explicitly, although the default would read the same string back
    // from vector.name.
    return WarpIconResource(vector = vector, contentDescription = description, identifier = identifier)
}
