/*
 * Bundles thirteen game color roles into one immutable value, letting a theme hand over a light or
 * dark set as a single object.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class it gets value equality and copy(), so one role can be overridden without
 * rebuilding the rest.
 */
data class SnakeColors(
    val snakeHead: Color,
    val snakeBodyStart: Color,
    val snakeBodyEnd: Color,
    val snakeSoft: Color,
    val appleRuby: Color,
    val appleSoft: Color,
    val bonusGold: Color,
    val bonusSoft: Color,
    val boardTileA: Color,
    val boardTileB: Color,
    val boardFrame: Color,
    val cardBorder: Color,
    val brandLink: Color
)
