/*
 * Job 1, and the README's start command: MainActivity opens the game screen, which is saved as
 * target/screen.png so a person can see it.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.game.SnakeGameStatus
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchShowsTheGameScreenInTheSystemTheme() {
        val state = rule.viewModel().uiState.value
        assertEquals(SnakeGameStatus.READY, state.status)
        assertEquals(16, state.gridSize)
        for (text in listOf("Snake", "Score", "Best", "Length", "Speed", "Medium", "Solid walls", "Ready?", "WBMS")) {
            rule.onNodeWithText(text).assertExists()
        }
        rule.onNodeWithText("Swipe or tap", substring = true).assertExists()
        rule.onNodeWithTag("snake_board_canvas").assertIsDisplayed()
        rule.onNodeWithTag("arena_primary_action_button").assertIsDisplayed()
        rule.onNodeWithContentDescription("Move up").assertExists()
        // Robolectric's system theme is light, and any stored override is light: the theme test
        // switches back.
        rule.onNodeWithContentDescription("Switch to dark theme").assertExists()

        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(file.length() > 0)
    }
}
