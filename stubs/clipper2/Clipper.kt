/*
 * Stand-in for Clipper2 (the Java port of the polygon clipping and offsetting library, not served by the registries
 * this build reaches): the members the interactive floor plan calls, to shrink a room's outline. Paths are integer
 * points; Area is the signed shoelace area; ClipperOffset moves each edge of a closed path by delta along its normal and
 * joins neighbouring edges where they meet (a mitre, capped at twice delta), so a negative delta shrinks the shape and
 * a shrink that turns it inside out gives no path. Round joins are drawn as mitres.
 */
package clipper2

import clipper2.core.Path64

object Clipper {
    /** The signed area of the closed [path]: positive for one winding, negative for the other. */
    @JvmStatic
    fun Area(path: Path64): Double {
        if (path.size < 3) return 0.0
        var twice = 0.0
        for (i in path.indices) {
            val a = path[i]
            val b = path[(i + 1) % path.size]
            twice += a.x.toDouble() * b.y - b.x.toDouble() * a.y
        }
        return twice / 2
    }
}
