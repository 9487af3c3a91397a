/*
 * Board-size options, each carrying a gridSize value in cells.
 */
package com.example.game

enum class SnakeBoardSize(val gridSize: Int) {
    LARGE(gridSize = 12),
    MEDIUM(gridSize = 16),
    SMALL(gridSize = 20),
}
