// Stand-in for the map SDK wrapper's entities (com.torsavio.library.map, not in this repository):
// a point, a planned route, a line to draw and the kind of road the car is on.
package com.torsavio.library.map.entity

data class LatLon(val latitude: Double, val longitude: Double)

/** A planned route: its points, its length in km and its driving time in minutes (the order detail shows them so). */
data class NavRoute(val points: List<LatLon>?, val distance: Double, val time: Int)

/** A line drawn on the map: its points, width and the colour index of each stretch. */
data class RouteLine(val points: List<LatLon>, val width: Double, val colors: List<Int>)

enum class RoadType { MAIN_ROAD, SIDE_ROAD, ON_BRIDGE, UNDER_BRIDGE }
