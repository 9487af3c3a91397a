/*
 * The four headings, each with the one-cell step it takes on the board; y grows downward.
 */
package com.example.game

enum class Direction(val dx: Int, val dy: Int) {
    UP(dx = 0, dy = -1),
    DOWN(dx = 0, dy = 1),
    LEFT(dx = -1, dy = 0),
    RIGHT(dx = 1, dy = 0);

    fun isOpposite(other: Direction): Boolean = dx == -other.dx && dy == -other.dy
}
