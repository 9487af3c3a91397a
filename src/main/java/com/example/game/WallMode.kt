/*
 * How the board's edges behave: SOLID ends the game there, WRAP carries the snake to the opposite
 * edge.
 */
package com.example.game

enum class WallMode {
    SOLID,
    WRAP,
}
