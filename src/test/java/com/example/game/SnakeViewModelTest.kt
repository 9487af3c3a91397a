/*
 * The view model's rules, with its real repository: how a game starts, the turn queue, pausing,
 * resets, speed, the crash, the new-best cue and the sound setting's hold on the cues.
 */
package com.example.game

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.awaitFirst
import com.example.data.UserPreferencesRepository
import com.example.playUntil
import com.example.runOneTick
import com.example.storeFromMain
import com.example.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SnakeViewModelTest {
    /**
     * The real repository, so the tests read and write the app's actual store.
     */
    private val repository = UserPreferencesRepository(ApplicationProvider.getApplicationContext())
    private lateinit var viewModel: SnakeViewModel
    private val state get() = viewModel.uiState.value
    private val cues = mutableListOf<SnakeSoundEvent>()

    private fun tick() = runOneTick { state }
    /**
     * Runs the main looper after taking the list, so that cues already sent but not yet delivered
     * are added. The returned list is the same object, so it holds them.
     */
    private fun heardCues(): List<SnakeSoundEvent> = cues.also { shadowOf(Looper.getMainLooper()).idle() }

    /** A view model that has read the store, with sound on and no cue heard yet. */
    @Before
    fun createViewModel() {
        viewModel = SnakeViewModel(repository)
        val stored = runBlocking { repository.preferencesFlow.first() }
        // Waits until the view model shows the stored values, so the toggle below acts on what was
        // read, not on defaults.
        waitUntil { state.soundEnabled == stored.soundEnabled && state.speedLevel == stored.speedLevel }
        if (!state.soundEnabled) viewModel.toggleSound()
        // Waits for the store to record sound on, so a later toggle does not race this write.
        awaitFirst(repository.preferencesFlow) { it.soundEnabled }
        // Collecting starts only now, so the chime from turning sound on above is not counted.
        viewModel.viewModelScope.launch { viewModel.soundEvents.collect { cues += it } }
    }

    @After
    fun finishTheStoresWrites() = storeFromMain { repository.updateBestScoreIfHigher(0) }

    @Test
    fun anyDirectionButTheReverseStartsAReadyGame() {
        // LEFT reverses the start heading and is ignored, so the game stays ready.
        viewModel.requestDirection(Direction.LEFT)
        assertEquals(SnakeGameStatus.READY, state.status)
        viewModel.requestDirection(Direction.UP)
        assertEquals(SnakeGameStatus.RUNNING, state.status)
        tick()
        assertEquals(Direction.UP, state.direction)
        // Starting by a turn gives one TURN_TICK and no other cue.
        assertEquals(listOf(SnakeSoundEvent.TURN_TICK), heardCues())
    }

    @Test
    fun aRunningGameQueuesTwoTurnsAndDropsRepeatsAndReversals() {
        // RIGHT starts the game. The first UP is queued, the repeat UP is dropped, DOWN reverses
        // UP and is dropped, LEFT is queued, and the last DOWN finds the queue of two full.
        viewModel.requestDirection(Direction.RIGHT)
        viewModel.requestDirection(Direction.UP)
        viewModel.requestDirection(Direction.UP)
        viewModel.requestDirection(Direction.DOWN)
        viewModel.requestDirection(Direction.LEFT)
        viewModel.requestDirection(Direction.DOWN)
        tick()
        assertEquals(Direction.UP, state.direction)
        tick()
        assertEquals(Direction.LEFT, state.direction)
        tick()
        assertEquals(Direction.LEFT, state.direction)
        // Three cues, one each for RIGHT, UP and LEFT.
        assertEquals(3, heardCues().count { it == SnakeSoundEvent.TURN_TICK })
    }

    @Test
    fun onlyARunningGamePauses() {
        // Pausing a ready game is ignored.
        viewModel.pauseGame()
        assertEquals(SnakeGameStatus.READY, state.status)
        viewModel.startOrResume()
        viewModel.pauseGame()
        assertEquals(SnakeGameStatus.PAUSED, state.status)
        viewModel.togglePauseResume()
        assertEquals(SnakeGameStatus.RUNNING, state.status)
    }

    @Test
    fun restartAndABoardChangeKeepSettingsAndBest() {
        viewModel.setSpeedLevel(3)
        viewModel.selectWallMode(WallMode.WRAP)
        viewModel.startOrResume()
        tick()
        val best = state.bestScore
        viewModel.restartGame()
        assertEquals(SnakeGameStatus.READY, state.status)
        assertEquals(SnakeEngine.initialSnake(16), state.snake)

        // LARGE is a 12-cell board. The snake resets to that board's start, while speed, walls and
        // best carry over.
        viewModel.selectBoardSize(SnakeBoardSize.LARGE)
        assertEquals(SnakeEngine.initialSnake(12), state.snake)
        assertEquals(12, state.gridSize)
        assertEquals(3, state.speedLevel)
        assertEquals(WallMode.WRAP, state.wallMode)
        assertEquals(best, state.bestScore)
    }

    @Test
    fun speedIsClampedToOneToTenAndSaved() {
        // 12 is clamped to 10 both on screen and in the store.
        viewModel.setSpeedLevel(12)
        assertEquals(10, state.speedLevel)
        awaitFirst(repository.preferencesFlow) { it.speedLevel == 10 }
        // From 10, a step of −20 would give −10, which is clamped to 1.
        viewModel.stepSpeed(-20)
        assertEquals(1, state.speedLevel)
        awaitFirst(repository.preferencesFlow) { it.speedLevel == 1 }
    }

    @Test
    fun aCrashEndsTheGameWithTheCrashCueAndKeepsTheBoard() {
        viewModel.requestDirection(Direction.RIGHT)
        // Heads right along its row until the wall stops the head at x = 15.
        while (state.status == SnakeGameStatus.RUNNING) tick()
        assertEquals(SnakeGameStatus.GAME_OVER, state.status)
        assertEquals(15, state.snake.first().x)
        assertEquals(SnakeSoundEvent.CRASH_HIT, heardCues().last())
    }

    @Test
    fun beatingAnEarlierBestCuesOnceARun() {
        // Stores a best of 10, so there is an earlier best to beat. The next line waits until the
        // view model reads it.
        storeFromMain { repository.updateBestScoreIfHigher(10) }
        waitUntil { state.bestScore >= 10 }
        val best = state.bestScore
        viewModel.startOrResume()
        // Scoring 20 past the best keeps the game running well beyond the moment the best is
        // passed, so a repeated cue would be counted.
        playUntil({ state }, viewModel::requestDirection, ::tick) { it.score >= best + 20 }
        assertTrue(state.isNewBest)
        assertEquals(1, heardCues().count { it == SnakeSoundEvent.NEW_BEST })
    }

    @Test
    fun soundOffSilencesTheCuesButSwitchingOnChimes() {
        viewModel.toggleSound()
        // This starts the game, which would cue a TURN_TICK, but sound is off.
        viewModel.requestDirection(Direction.UP)
        viewModel.toggleSound()
        // Only switching on is heard.
        assertEquals(listOf(SnakeSoundEvent.SOUND_ON_CHIME), heardCues())
    }
}
