/*
 * Job 1, and the README's start command: MainActivity opens the game screen, which is saved as
 * target/screen.png so a person can see it.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.width
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.game.SnakeGameStatus
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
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

    /**
     * A 600 dp window leaves 568 dp inside the padding: narrow, so the column keeps to 520 dp,
     * centred from 40 to 560 dp (the restart button ends 4 dp inside its touch area), and the
     * board to 420 dp.
     */
    @Test
    @Config(qualifiers = "w600dp-h1000dp-xhdpi")
    fun narrowLayoutKeepsItsWidthLimits() {
        assertEquals(420f, rule.onNodeWithTag("snake_board_canvas").getBoundsInRoot().width.value, 1f)
        assertEquals(556f, rule.onNodeWithContentDescription("Restart game").getBoundsInRoot().right.value, 1f)
    }

    /**
     * A 1100 dp window leaves 1068 dp: wide, so the row keeps to 980 dp, centred from 60 dp, and
     * the board to 460 dp of its half.
     */
    @Test
    @Config(qualifiers = "w1100dp-h800dp-xhdpi")
    fun wideLayoutKeepsItsWidthLimits() {
        val board = rule.onNodeWithTag("snake_board_canvas").getBoundsInRoot()
        assertEquals(60f, board.left.value, 1f)
        assertEquals(460f, board.width.value, 1f)
    }
}
