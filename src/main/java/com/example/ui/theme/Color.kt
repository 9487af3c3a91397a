/*
 * Defines top-level Compose colors as paired Light and Dark constants with matching names. They
 * are grouped into app chrome (background, surfaces, ink, muted ink, border), board tiles and
 * frame, and snake, apple, bonus and link accents. Nothing here chooses between the pairs.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is a packed 32-bit ARGB literal; the leading FF alpha byte makes every color here
 * fully opaque.
 */
val MeadowBackgroundLight = Color(0xFFF3F8F4)
val MeadowSurfaceLight = Color(0xFFFFFFFF)
val MeadowSurfaceVariantLight = Color(0xFFE6F0E8)
val MeadowInkLight = Color(0xFF10241A)
val MeadowInkMutedLight = Color(0xFF4F695C)
val MeadowBorderLight = Color(0xFFCDE0D2)

/**
 * Tile A and tile B form a pair per theme, mirrored by BoardDarkTileA and BoardDarkTileB below.
 */
val BoardLightTileA = Color(0xFFE3F2E1)
val BoardLightTileB = Color(0xFFD7EBD5)
val BoardLightFrame = Color(0xFF1E7C4B)

val MeadowBackgroundDark = Color(0xFF0A1611)
val MeadowSurfaceDark = Color(0xFF12231C)
val MeadowSurfaceVariantDark = Color(0xFF1A3127)
val MeadowInkDark = Color(0xFFEEF7F1)
val MeadowInkMutedDark = Color(0xFF93B3A2)
val MeadowBorderDark = Color(0xFF284639)

val BoardDarkTileA = Color(0xFF142920)
val BoardDarkTileB = Color(0xFF193328)
val BoardDarkFrame = Color(0xFF34D382)

/**
 * Accent pairs differ only in their Light/Dark suffix, so switching theme means picking the other
 * suffix for each role.
 */
val SnakeEmeraldLight = Color(0xFF149E57)
val SnakeEmeraldDark = Color(0xFF2EE086)

val SnakeLimeLight = Color(0xFF5DC93B)
val SnakeLimeDark = Color(0xFF8EF059)

val SnakeSoftLight = Color(0xFFDFF7EA)
val SnakeSoftDark = Color(0xFF153A29)

val AppleRubyLight = Color(0xFFE53935)
val AppleRubyDark = Color(0xFFFF5A54)

val AppleSoftLight = Color(0xFFFFE8E7)
val AppleSoftDark = Color(0xFF3E1B1C)

val BonusGoldLight = Color(0xFFE09609)
val BonusGoldDark = Color(0xFFFFC542)

val BonusSoftLight = Color(0xFFFFF5DC)
val BonusSoftDark = Color(0xFF3D2E12)

val BrandLinkLight = Color(0xFF127C47)
val BrandLinkDark = Color(0xFF5AE8A1)
