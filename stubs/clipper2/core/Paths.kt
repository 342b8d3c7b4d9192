/*
 * Stand-in for Clipper2's path types (see clipper2/Clipper.kt): an integer point, a path of points and a list of paths.
 */
package clipper2.core

class Point64(@JvmField val x: Long, @JvmField val y: Long)

class Path64(points: Collection<Point64> = emptyList()) : ArrayList<Point64>(points)

class Paths64 : ArrayList<Path64>()
