/*
 * Immutable settings snapshot whose defaults mirror the repository's missing-key fallbacks.
 */
package com.example.data

import com.example.game.SnakeEngine

data class UserPreferences(
    val soundEnabled: Boolean = true,
    val darkThemeOverride: Boolean? = null,
    val bestScore: Int = 0,
    val speedLevel: Int = SnakeEngine.DEFAULT_SPEED_LEVEL
)
