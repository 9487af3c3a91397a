/*
 * Keeps the system bars' icons readable on the theme the app shows: dark icons over the light
 * theme, light icons over the dark one. The app draws edge to edge, so its own background lies
 * behind both bars.
 */
package com.example

import android.app.Activity
import androidx.core.view.WindowCompat

fun syncDarkTheme(activity: Activity, isDark: Boolean) {
    val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
    controller.isAppearanceLightStatusBars = !isDark
    controller.isAppearanceLightNavigationBars = !isDark
}
