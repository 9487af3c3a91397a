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
 * In the light game palette, snakeBodyStart uses the same color as snakeHead, so the two roles
 * always match.
 */
private val LightSnakeColors = SnakeColors(
    snakeHead = SnakeEmeraldLight,
    snakeBodyStart = SnakeEmeraldLight,
    snakeBodyEnd = SnakeLimeLight,
    snakeSoft = SnakeSoftLight,
    appleRuby = AppleRubyLight,
    appleSoft = AppleSoftLight,
    bonusGold = BonusGoldLight,
    bonusSoft = BonusSoftLight,
    boardTileA = BoardLightTileA,
    boardTileB = BoardLightTileB,
    boardFrame = BoardLightFrame,
    cardBorder = MeadowBorderLight,
    brandLink = BrandLinkLight
)

/**
 * Mirrors the light palette field for field, using the dark-mode constants, and again gives
 * snakeBodyStart the same color as snakeHead.
 */
private val DarkSnakeColors = SnakeColors(
    snakeHead = SnakeEmeraldDark,
    snakeBodyStart = SnakeEmeraldDark,
    snakeBodyEnd = SnakeLimeDark,
    snakeSoft = SnakeSoftDark,
    appleRuby = AppleRubyDark,
    appleSoft = AppleSoftDark,
    bonusGold = BonusGoldDark,
    bonusSoft = BonusSoftDark,
    boardTileA = BoardDarkTileA,
    boardTileB = BoardDarkTileB,
    boardFrame = BoardDarkFrame,
    cardBorder = MeadowBorderDark,
    brandLink = BrandLinkDark
)

/**
 * Code that reads this outside SnakeManiaTheme's provider gets the light palette. Because it is
 * static, providing a new value recomposes the whole provided subtree rather than only the places
 * that read it.
 */
val LocalSnakeColors = staticCompositionLocalOf { LightSnakeColors }

private val LightColorScheme = lightColorScheme(
    primary = SnakeEmeraldLight,
    onPrimary = Color.White,
    primaryContainer = SnakeSoftLight,
    onPrimaryContainer = MeadowInkLight,
    secondary = AppleRubyLight,
    onSecondary = Color.White,
    secondaryContainer = AppleSoftLight,
    onSecondaryContainer = MeadowInkLight,
    tertiary = BonusGoldLight,
    onTertiary = Color.White,
    tertiaryContainer = BonusSoftLight,
    onTertiaryContainer = MeadowInkLight,
    background = MeadowBackgroundLight,
    onBackground = MeadowInkLight,
    surface = MeadowSurfaceLight,
    onSurface = MeadowInkLight,
    surfaceVariant = MeadowSurfaceVariantLight,
    onSurfaceVariant = MeadowInkMutedLight,
    outline = MeadowBorderLight,
)

/**
 * In dark mode, the on-colors for primary, secondary and tertiary use the dark background color
 * instead of white, unlike the light scheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = SnakeEmeraldDark,
    onPrimary = MeadowBackgroundDark,
    primaryContainer = SnakeSoftDark,
    onPrimaryContainer = MeadowInkDark,
    secondary = AppleRubyDark,
    onSecondary = MeadowBackgroundDark,
    secondaryContainer = AppleSoftDark,
    onSecondaryContainer = MeadowInkDark,
    tertiary = BonusGoldDark,
    onTertiary = MeadowBackgroundDark,
    tertiaryContainer = BonusSoftDark,
    onTertiaryContainer = MeadowInkDark,
    background = MeadowBackgroundDark,
    onBackground = MeadowInkDark,
    surface = MeadowSurfaceDark,
    onSurface = MeadowInkDark,
    surfaceVariant = MeadowSurfaceVariantDark,
    onSurfaceVariant = MeadowInkMutedDark,
    outline = MeadowBorderDark,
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
