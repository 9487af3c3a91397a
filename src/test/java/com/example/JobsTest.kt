/*
 * Jobs 2 to 15 of shared/JOBS.md, each run as a user runs it: MainActivity started under
 * Robolectric and driven through its screen, with the main looper advanced to move the game.
 * Settings kept in the DataStore carry over between tests, so each test starts from what it reads.
 */
package com.example

import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.data.UserPreferencesRepository
import com.example.game.Direction
import com.example.game.GridPoint
import com.example.game.SnakeBoardSize
import com.example.game.SnakeEngine
import com.example.game.SnakeGameStatus
import com.example.game.SnakeUiState
import com.example.game.WallMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class JobsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val state get() = rule.viewModel().uiState.value
    private val stored get() = UserPreferencesRepository(rule.activity).preferencesFlow
    private val arrows = mapOf(
        Direction.UP to "Move up",
        Direction.DOWN to "Move down",
        Direction.LEFT to "Move left",
        Direction.RIGHT to "Move right",
    )

    /** Sets the level and lets it settle in the store, which the view model reads back. */
    private fun setSpeedSlider(level: Int) {
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(level.toFloat()) }
        awaitFirst(stored) { it.speedLevel == level }
        rule.waitForIdle()
    }
    private fun click(description: String) = rule.onNodeWithContentDescription(description).performClick()
    private fun clickText(text: String) = rule.onNodeWithText(text).performClick()
    private fun pressPrimaryButton() = rule.onNodeWithTag("arena_primary_action_button").performClick()
    private fun tick() = rule.tick()
    private fun tapBoardAtCell(x: Float, y: Float) = rule.onNodeWithTag("snake_board_canvas").performTouchInput {
        click(Offset(x * width / state.gridSize, y * height / state.gridSize))
    }
    /** Starts without a turn; the overlay's button also steers toward where it is pressed. */
    private fun startHeadingRight() = click("Move right")
    private fun steerToFoodUntil(done: (SnakeUiState) -> Boolean) =
        playUntil({ state }, { click(arrows.getValue(it)) }, ::tick, done)
    private fun runIntoTheWall() {
        while (state.status == SnakeGameStatus.RUNNING) tick()
    }

    /** Long ticks, so that the inputs a test makes between two ticks fit inside one. */
    @Before
    fun slowestSpeed() {
        setSpeedSlider(1)
    }

    @After
    fun finishTheStoresWrites() = storeFromMain { UserPreferencesRepository(rule.activity).updateBestScoreIfHigher(0) }

    @Test
    fun primaryButtonStartsResumesAndPlaysAgain() {
        // The veil fades out with its text still on it.
        rule.mainClock.autoAdvance = false
        pressPrimaryButton()
        assertEquals(SnakeGameStatus.RUNNING, state.status)
        rule.mainClock.advanceTimeBy(70)
        rule.onNodeWithText("Ready?").assertExists()
        rule.mainClock.autoAdvance = true
        rule.waitForIdle()
        rule.onNodeWithText("Ready?").assertDoesNotExist()
        click("Pause game")
        pressPrimaryButton()
        assertEquals(SnakeGameStatus.RUNNING, state.status)

        runIntoTheWall()
        assertEquals(SnakeGameStatus.GAME_OVER, state.status)
        rule.onNodeWithText("Game over").assertExists()
        rule.onNodeWithText("Score ${state.score} · Length ${state.snake.size}").assertExists()
        pressPrimaryButton()
        assertEquals(SnakeGameStatus.RUNNING, state.status)
        assertEquals(0, state.score)
        assertEquals(SnakeEngine.initialSnake(16), state.snake)
    }

    @Test
    fun dPadStartsFromReadyAndQueuesTurns() {
        click("Move left")
        assertEquals(SnakeGameStatus.READY, state.status)
        click("Move up")
        assertEquals(SnakeGameStatus.RUNNING, state.status)
        tick()
        assertEquals(Direction.UP, state.direction)

        click("Move up")
        click("Move down")
        click("Move left")
        click("Move down")
        tick()
        assertEquals(Direction.LEFT, state.direction)
        tick()
        assertEquals(Direction.DOWN, state.direction)
    }

    @Test
    fun swipeOnTheBoardTurnsTheSnake() {
        startHeadingRight()
        rule.onNodeWithTag("snake_board_canvas").performTouchInput { swipeUp() }
        tick()
        assertEquals(Direction.UP, state.direction)
    }

    @Test
    fun tapBesideTheHeadTurnsTowardIt() {
        startHeadingRight()
        val head = state.snake.first()
        tapBoardAtCell(head.x + 0.5f, 2.5f)
        tick()
        assertEquals(Direction.UP, state.direction)

        tapBoardAtCell(1.5f, state.snake.first().y + 0.5f)
        tick()
        assertEquals(Direction.LEFT, state.direction)
    }

    @Test
    fun eachTickMovesTheSnakeAndAnAppleScoresAndGrows() {
        startHeadingRight()
        tick()
        val head = state.snake.first()
        // Just after a move: nothing more until the speed's delay has passed.
        idleMainLooper(tickOf(state) - 40)
        assertEquals(head, state.snake.first())
        idleMainLooper(40)
        assertEquals(GridPoint(head.x + 1, head.y), state.snake.first())

        steerToFoodUntil { it.applesEaten == 1 }
        assertEquals(10, state.score)
        assertEquals(4, state.snake.size)
    }

    @Test
    fun centreButtonAndLeavingTheActivityPauseTheGame() {
        pressPrimaryButton()
        click("Pause game")
        assertEquals(SnakeGameStatus.PAUSED, state.status)
        rule.onNodeWithText("Paused").assertExists()
        click("Resume game")
        assertEquals(SnakeGameStatus.RUNNING, state.status)

        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        assertEquals(SnakeGameStatus.PAUSED, state.status)
    }

    @Test
    fun restartGivesAFreshReadyBoardAndKeepsSettings() {
        clickText("Wrap around")
        pressPrimaryButton()
        repeat(3) { tick() }
        val before = state
        click("Restart game")
        assertEquals(SnakeGameStatus.READY, state.status)
        assertEquals(SnakeEngine.initialSnake(16), state.snake)
        assertEquals(0, state.score)
        assertEquals(WallMode.WRAP, state.wallMode)
        assertEquals(before.speedLevel, state.speedLevel)
        assertEquals(before.bestScore, state.bestScore)
    }

    @Test
    fun speedControlsShowAndSaveTheLevel() {
        setSpeedSlider(7)
        assertEquals(7, state.speedLevel)
        clickText("Faster")
        rule.onNodeWithText("8").assertExists()
        awaitFirst(stored) { it.speedLevel == 8 }
        clickText("Slower")
        assertEquals(7, state.speedLevel)
    }

    @Test
    fun boardSizeGivesAFreshReadyBoard() {
        pressPrimaryButton()
        clickText("Small")
        assertEquals(SnakeBoardSize.SMALL, state.boardSize)
        assertEquals(20, state.gridSize)
        assertEquals(SnakeGameStatus.READY, state.status)
        assertEquals(SnakeEngine.initialSnake(20), state.snake)
    }

    @Test
    fun wrapWallsCarryTheSnakeAcrossTheEdge() {
        clickText("Wrap around")
        assertEquals(WallMode.WRAP, state.wallMode)
        startHeadingRight()
        repeat(10) { tick() }
        assertEquals(SnakeGameStatus.RUNNING, state.status)
        assertEquals(GridPoint(2, 8), state.snake.first())
        clickText("Solid walls")
        assertEquals(WallMode.SOLID, state.wallMode)
    }

    @Test
    fun soundToggleIsSavedAndSwitchingOnChimesWithAHapticPulse() {
        // Switching off is silent; the test ends with sound on, as the app starts.
        if (state.soundEnabled) click("Sound on")
        assertFalse(state.soundEnabled)
        awaitFirst(stored) { !it.soundEnabled }
        click("Sound off")
        assertTrue(state.soundEnabled)
        awaitFirst(stored) { it.soundEnabled }
        val content = rule.activity.requireViewById<ViewGroup>(android.R.id.content)
        val composeView = (content.getChildAt(0) as ViewGroup).getChildAt(0)
        assertEquals(HapticFeedbackConstants.TEXT_HANDLE_MOVE, shadowOf(composeView).lastHapticFeedbackPerformed())
    }

    @Test
    fun themeToggleSwitchesSavesAndRecoloursTheSystemBars() {
        val bars = WindowCompat.getInsetsController(rule.activity.window, rule.activity.window.decorView)
        click("Switch to dark theme")
        rule.onNodeWithContentDescription("Switch to light theme").assertExists()
        awaitFirst(stored) { it.darkThemeOverride == true }
        rule.waitForIdle()
        assertFalse(bars.isAppearanceLightStatusBars)
        click("Switch to light theme")
        awaitFirst(stored) { it.darkThemeOverride == false }
        rule.waitForIdle()
        assertTrue(bars.isAppearanceLightStatusBars)
    }

    @Test
    fun beatingTheBestScoreShowsSavesAndBadgesIt() {
        val previousBest = state.bestScore
        startHeadingRight()
        steerToFoodUntil { it.score > previousBest }
        assertTrue(state.isNewBest)
        rule.onAllNodesWithText("${state.score}").assertCountEquals(2)
        awaitFirst(stored) { it.bestScore == state.score }
        runIntoTheWall()
        rule.onNodeWithText("New best!").assertExists()
    }

    @Test
    fun footerBrandsOpenTheirAddresses() {
        clickText("WBMS")
        val first = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, first.action)
        assertEquals("https://wbms.example/", first.dataString)
        clickText("FriendsBuddy")
        assertEquals("https://friendsbuddy.example/", shadowOf(rule.activity).nextStartedActivity.dataString)
    }
}
