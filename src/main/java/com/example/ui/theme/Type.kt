/*
 * The app's type scale: Material 3's default sizes, with Fredoka for display, headline and title
 * styles and Plus Jakarta Sans for body and label text.
 */
package com.example.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.example.R

private val Fredoka = FontFamily(Font(R.font.fredoka))
private val PlusJakartaSans = FontFamily(Font(R.font.plus_jakarta_sans))

val appTypography = Typography().run {
    copy(
        displayLarge = displayLarge.copy(fontFamily = Fredoka),
        displayMedium = displayMedium.copy(fontFamily = Fredoka),
        displaySmall = displaySmall.copy(fontFamily = Fredoka),
        headlineLarge = headlineLarge.copy(fontFamily = Fredoka),
        headlineMedium = headlineMedium.copy(fontFamily = Fredoka),
        headlineSmall = headlineSmall.copy(fontFamily = Fredoka),
        titleLarge = titleLarge.copy(fontFamily = Fredoka),
        titleMedium = titleMedium.copy(fontFamily = Fredoka),
        titleSmall = titleSmall.copy(fontFamily = Fredoka),
        bodyLarge = bodyLarge.copy(fontFamily = PlusJakartaSans),
        bodyMedium = bodyMedium.copy(fontFamily = PlusJakartaSans),
        bodySmall = bodySmall.copy(fontFamily = PlusJakartaSans),
        labelLarge = labelLarge.copy(fontFamily = PlusJakartaSans),
        labelMedium = labelMedium.copy(fontFamily = PlusJakartaSans),
        labelSmall = labelSmall.copy(fontFamily = PlusJakartaSans),
    )
}
