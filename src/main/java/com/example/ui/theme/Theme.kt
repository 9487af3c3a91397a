/*
 * Builds the app's Compose theme from two parallel sets of colors, a Material 3 color scheme and a
 * game-specific SnakeColors palette, each with a light and a dark form. SnakeManiaTheme picks one
 * pair using a single darkTheme flag. It publishes the palette through LocalSnakeColors and wraps
 * the content in MaterialTheme with appTypography. Because both choices use the same flag,
 * Material roles and game colors always come from the same mode.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * In the light game palette, snakeHead uses the same color as emeraldLight, so the two roles
 * always match.
 */
private val LightSnakeColors = SnakeColors(
    emeraldLight = snakeEmeraldLight,
    snakeHead = snakeEmeraldLight,
    snakeInk = snakeLimeLight,
    snakeTail = snakeSoftLight,
    ruby = appleRubyLight,
    approachingFood = appleSoftLight,
    gold = bonusGoldLight,
    goldSoft = bonusSoftLight,
    tileA = boardLightTileA,
    tileB = boardLightTileB,
    boardRim = boardLightFrame,
    borderTint = meadowBorderLight,
    linkBlue = brandLinkLight
)

/**
 * Mirrors the light palette field for field, using the dark-mode constants, and again gives
 * snakeHead the same color as emeraldLight.
 */
private val DarkSnakeColors = SnakeColors(
    emeraldLight = snakeEmeraldDark,
    snakeHead = snakeEmeraldDark,
    snakeInk = snakeLimeDark,
    snakeTail = snakeSoftDark,
    ruby = appleRubyDark,
    approachingFood = appleSoftDark,
    gold = bonusGoldDark,
    goldSoft = bonusSoftDark,
    tileA = boardDarkTileA,
    tileB = boardDarkTileB,
    boardRim = boardDarkFrame,
    borderTint = meadowBorderDark,
    linkBlue = brandLinkDark
)

/**
 * Code that reads this outside SnakeManiaTheme's provider gets the light palette. Because it is
 * static, providing a new value recomposes the whole provided subtree rather than only the places
 * that read it.
 */
val LocalSnakeColors = staticCompositionLocalOf { LightSnakeColors }

private val LightColorScheme = lightColorScheme(
    primary = snakeEmeraldLight,
    onPrimary = Color.White,
    primaryContainer = snakeSoftLight,
    onPrimaryContainer = meadowInkLight,
    secondary = appleRubyLight,
    onSecondary = Color.White,
    secondaryContainer = appleSoftLight,
    onSecondaryContainer = meadowInkLight,
    tertiary = bonusGoldLight,
    onTertiary = Color.White,
    tertiaryContainer = bonusSoftLight,
    onTertiaryContainer = meadowInkLight,
    background = meadowBackgroundLight,
    onBackground = meadowInkLight,
    surface = meadowSurfaceLight,
    onSurface = meadowInkLight,
    surfaceVariant = meadowSurfaceVariantLight,
    onSurfaceVariant = meadowInkMutedLight,
    outline = meadowBorderLight,
)

/**
 * In dark mode, the on-colors for primary, secondary and tertiary use the dark background color
 * instead of white, unlike the light scheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = snakeEmeraldDark,
    onPrimary = meadowBackgroundDark,
    primaryContainer = snakeSoftDark,
    onPrimaryContainer = meadowInkDark,
    secondary = appleRubyDark,
    onSecondary = meadowBackgroundDark,
    secondaryContainer = appleSoftDark,
    onSecondaryContainer = meadowInkDark,
    tertiary = bonusGoldDark,
    onTertiary = meadowBackgroundDark,
    tertiaryContainer = bonusSoftDark,
    onTertiaryContainer = meadowInkDark,
    background = meadowBackgroundDark,
    onBackground = meadowInkDark,
    surface = meadowSurfaceDark,
    onSurface = meadowInkDark,
    surfaceVariant = meadowSurfaceVariantDark,
    onSurfaceVariant = meadowInkMutedDark,
    outline = meadowBorderDark,
)

/**
 * darkTheme follows the system setting by default, and callers can pass it explicitly to force
 * either mode.
 */
@Composable
fun SnakeManiaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme
    val snakeColors = if (darkTheme) DarkSnakeColors else LightSnakeColors

    // The palette is provided outside MaterialTheme, so everything inside content can read both
    // LocalSnakeColors and MaterialTheme.colorScheme.
    CompositionLocalProvider(LocalSnakeColors provides snakeColors) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = appTypography,
            content = content
        )
    }
}
