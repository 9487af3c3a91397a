/*
 * Runs a Snake game for the UI: it holds one immutable state in a StateFlow and sends one-shot
 * sound cues through a SharedFlow. Player actions such as starting, pausing, turning, changing
 * speed or board and toggling settings each rewrite that state. A single coroutine loop waits,
 * moves the snake one step through SnakeEngine and writes the result back. Turns go into a small
 * queue that the loop drains one per tick. Saved preferences arrive through a flow, and speed,
 * sound, theme and best-score changes are written back through the repository.
 */
package com.example.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.UserPreferencesRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SnakeViewModel(
    private val preferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(createFreshState())
    val uiState: StateFlow<SnakeUiState> = _uiState.asStateFlow()

    /**
     * The extra buffer lets tryEmit return at once without suspending. If collectors fall 12
     * events behind, further cues are dropped rather than blocking game logic.
     */
    private val _soundEvents = MutableSharedFlow<SnakeSoundEvent>(extraBufferCapacity = 12)
    val soundEvents: SharedFlow<SnakeSoundEvent> = _soundEvents.asSharedFlow()

    /**
     * Holds at most one running loop; every path that starts, restarts or resets the game cancels
     * it first.
     */
    private var loopJob: Job? = null
    /**
     * Pending turns, read by requestDirection and drained by the loop, one per tick.
     */
    private val directionQueue = ArrayDeque<Direction>()
    /**
     * Makes the mid-run new-best cue play once per run; every reset path clears it.
     */
    private var celebratedNewBestThisRun = false

    init {
        viewModelScope.launch {
            // Stored values overwrite speed, sound and theme, but the best score keeps the larger
            // value, so a stale stored best never lowers a score reached in the current run.
            preferencesRepository.preferencesFlow.collect { prefs ->
                _uiState.update { current ->
                    current.copy(
                        bestScore = maxOf(current.bestScore, prefs.bestScore),
                        speedLevel = prefs.speedLevel,
                        soundEnabled = prefs.soundEnabled,
                        darkThemeOverride = prefs.darkThemeOverride
                    )
                }
            }
        }
    }

    /**
     * Builds a READY state with a fresh snake and food. The defaults apply only to the initial
     * state; every reset passes the current settings and best score so they survive.
     */
    private fun createFreshState(
        boardSize: SnakeBoardSize = SnakeBoardSize.MEDIUM,
        speedLevel: Int = SnakeEngine.DEFAULT_SPEED_LEVEL,
        wallMode: WallMode = WallMode.SOLID,
        bestScore: Int = 0,
        soundEnabled: Boolean = true,
        darkThemeOverride: Boolean? = null
    ): SnakeUiState {
        val grid = boardSize.gridSize
        val snake = SnakeEngine.initialSnake(grid)
        val occupied = snake.toSet()
        // If spawnFood finds no cell, a fixed cell is used, e.g. grid 20 gives (17, 10).
        val food = SnakeEngine.spawnFood(occupied, grid) ?: GridPoint(grid - 3, grid / 2)
        return SnakeUiState(
            snake = snake,
            direction = Direction.RIGHT,
            food = food,
            bonusFood = null,
            score = 0,
            bestScore = bestScore,
            applesEaten = 0,
            status = SnakeGameStatus.READY,
            isNewBest = false,
            speedLevel = speedLevel,
            boardSize = boardSize,
            gridSize = grid,
            wallMode = wallMode,
            soundEnabled = soundEnabled,
            darkThemeOverride = darkThemeOverride
        )
    }

    /**
     * READY and PAUSED continue the current board; finished games start over on a new board.
     */
    fun startOrResume() {
        val current = _uiState.value
        when (current.status) {
            SnakeGameStatus.READY, SnakeGameStatus.PAUSED -> {
                _uiState.update { it.copy(status = SnakeGameStatus.RUNNING) }
                startGameLoop()
            }
            SnakeGameStatus.RUNNING -> { /* Already running */ }
            SnakeGameStatus.GAME_OVER, SnakeGameStatus.VICTORY -> restartAndRun()
        }
    }

    fun togglePauseResume() {
        when (_uiState.value.status) {
            SnakeGameStatus.READY, SnakeGameStatus.PAUSED -> startOrResume()
            SnakeGameStatus.RUNNING -> pauseGame()
            SnakeGameStatus.GAME_OVER, SnakeGameStatus.VICTORY -> restartAndRun()
        }
    }

    fun pauseGame() {
        // Ignored unless RUNNING, so pausing a READY or finished game cannot turn it into PAUSED.
        if (_uiState.value.status != SnakeGameStatus.RUNNING) return
        loopJob?.cancel()
        _uiState.update { it.copy(status = SnakeGameStatus.PAUSED) }
    }

    /**
     * Resets to READY without starting the loop; the next direction or start call begins play.
     */
    fun restartGame() {
        loopJob?.cancel()
        directionQueue.clear()
        celebratedNewBestThisRun = false
        val current = _uiState.value
        _uiState.value = createFreshState(
            boardSize = current.boardSize,
            speedLevel = current.speedLevel,
            wallMode = current.wallMode,
            bestScore = current.bestScore,
            soundEnabled = current.soundEnabled,
            darkThemeOverride = current.darkThemeOverride
        )
        emitSound(SnakeSoundEvent.TURN_TICK)
    }

    /**
     * Same reset as restartGame but goes straight to RUNNING and starts the loop.
     */
    private fun restartAndRun() {
        loopJob?.cancel()
        directionQueue.clear()
        celebratedNewBestThisRun = false
        val current = _uiState.value
        _uiState.value = createFreshState(
            boardSize = current.boardSize,
            speedLevel = current.speedLevel,
            wallMode = current.wallMode,
            bestScore = current.bestScore,
            soundEnabled = current.soundEnabled,
            darkThemeOverride = current.darkThemeOverride
        ).copy(status = SnakeGameStatus.RUNNING)
        emitSound(SnakeSoundEvent.TURN_TICK)
        startGameLoop()
    }

    fun requestDirection(newDirection: Direction) {
        val current = _uiState.value
        // In READY any direction except the reverse of the current one starts the game. The
        // current direction queues nothing, while a perpendicular one is queued as the first turn.
        if (current.status == SnakeGameStatus.READY) {
            if (!newDirection.isOpposite(current.direction)) {
                directionQueue.clear()
                if (newDirection != current.direction) {
                    directionQueue.addLast(newDirection)
                }
                _uiState.update { it.copy(status = SnakeGameStatus.RUNNING) }
                emitSound(SnakeSoundEvent.TURN_TICK)
                startGameLoop()
            }
            return
        }
        if (current.status != SnakeGameStatus.RUNNING) return

        // Compares against the last queued turn, not the heading. Moving RIGHT, a quick UP then
        // LEFT is accepted because LEFT is checked against UP.
        val referenceDirection = directionQueue.lastOrNull() ?: current.direction
        // Repeats and reversals are dropped silently without a sound.
        if (newDirection == referenceDirection || newDirection.isOpposite(referenceDirection)) return

        // At most two turns are buffered ahead of the next tick.
        if (directionQueue.size < 2) {
            directionQueue.addLast(newDirection)
            emitSound(SnakeSoundEvent.TURN_TICK)
        }
    }

    fun steerByTouchOffset(dxFromHead: Float, dyFromHead: Float) {
        val current = _uiState.value
        val activeDir = directionQueue.lastOrNull() ?: current.direction
        // The resolver gets the last queued direction, so touch steering and key turns agree on
        // the current heading.
        val direction = SnakeEngine.resolveDirectionFromTouch(dxFromHead, dyFromHead, activeDir)
        requestDirection(direction)
    }

    fun setSpeedLevel(level: Int) {
        // Keeps the level in 1..10, e.g. 12 becomes 10 and 0 becomes 1.
        val clamped = level.coerceIn(SnakeEngine.MIN_SPEED_LEVEL, SnakeEngine.MAX_SPEED_LEVEL)
        // An unchanged level neither persists nor plays a sound. A new level takes effect on the
        // next tick, because the loop reads the speed each time it computes its delay.
        if (_uiState.value.speedLevel == clamped) return
        _uiState.update { it.copy(speedLevel = clamped) }
        viewModelScope.launch {
            preferencesRepository.setSpeedLevel(clamped)
        }
        emitSound(SnakeSoundEvent.TURN_TICK)
    }

    fun stepSpeed(delta: Int) {
        setSpeedLevel(_uiState.value.speedLevel + delta)
    }

    /**
     * A new board changes the grid size, so the game is rebuilt in READY rather than moving the
     * snake onto a different grid.
     */
    fun selectBoardSize(boardSize: SnakeBoardSize) {
        if (_uiState.value.boardSize == boardSize) return
        loopJob?.cancel()
        directionQueue.clear()
        celebratedNewBestThisRun = false
        val current = _uiState.value
        _uiState.value = createFreshState(
            boardSize = boardSize,
            speedLevel = current.speedLevel,
            wallMode = current.wallMode,
            bestScore = current.bestScore,
            soundEnabled = current.soundEnabled,
            darkThemeOverride = current.darkThemeOverride
        )
        emitSound(SnakeSoundEvent.TURN_TICK)
    }

    fun selectWallMode(wallMode: WallMode) {
        if (_uiState.value.wallMode == wallMode) return
        // Wall mode is not persisted. It is read from state on every step, so a change during play
        // applies from the next tick.
        _uiState.update { it.copy(wallMode = wallMode) }
        emitSound(SnakeSoundEvent.TURN_TICK)
    }

    fun toggleSound() {
        val newValue = !_uiState.value.soundEnabled
        _uiState.update { it.copy(soundEnabled = newValue) }
        viewModelScope.launch {
            preferencesRepository.setSoundEnabled(newValue)
        }
        // Only switching sound on gives the chime; switching off is silent.
        if (newValue) {
            _soundEvents.tryEmit(SnakeSoundEvent.SOUND_ON_CHIME)
        }
    }

    /**
     * Takes the theme the UI is showing because the stored override may be null. The opposite is
     * then saved as an explicit override.
     */
    fun toggleDarkTheme(currentlyDark: Boolean) {
        val next = !currentlyDark
        _uiState.update { it.copy(darkThemeOverride = next) }
        viewModelScope.launch {
            preferencesRepository.setDarkThemeOverride(next)
        }
        emitSound(SnakeSoundEvent.TURN_TICK)
    }

    private fun startGameLoop() {
        // Cancelling first ensures only one loop ever advances the snake.
        loopJob?.cancel()
        loopJob = viewModelScope.launch {
            while (isActive && _uiState.value.status == SnakeGameStatus.RUNNING) {
                val state = _uiState.value
                // The delay comes from speed and apples eaten, both read before waiting.
                val delayMs = SnakeEngine.computeTickDelayMs(state.speedLevel, state.applesEaten)
                delay(delayMs)

                // State is read again after the delay because a pause, restart or board change may
                // have happened during it. Stepping the old snapshot would undo those changes.
                val latestState = _uiState.value
                if (latestState.status != SnakeGameStatus.RUNNING) break

                val nextDirection = if (directionQueue.isNotEmpty()) {
                    val queued = directionQueue.removeFirst()
                    // A queued turn that has become the reverse of the heading is replaced by the
                    // heading, so the snake never turns back into its own neck.
                    if (queued.isOpposite(latestState.direction)) latestState.direction else queued
                } else {
                    latestState.direction
                }

                val outcome = SnakeEngine.step(
                    snake = latestState.snake,
                    direction = nextDirection,
                    food = latestState.food,
                    bonusFood = latestState.bonusFood,
                    applesEaten = latestState.applesEaten,
                    wallMode = latestState.wallMode,
                    gridSize = latestState.gridSize
                )

                // On a crash only the status and direction change, so the last board stays
                // visible.
                if (outcome.isGameOver) {
                    _uiState.update {
                        it.copy(
                            status = SnakeGameStatus.GAME_OVER,
                            direction = outcome.direction
                        )
                    }
                    emitSound(SnakeSoundEvent.CRASH_HIT)
                    break
                }

                val newScore = latestState.score + outcome.scoreDelta
                // No cue is played when there was no earlier best. From best 0, scoring 10 sets
                // isNewBest, but beatPrevious stays false.
                val beatPrevious = newScore > latestState.bestScore && latestState.bestScore > 0
                val newBest = maxOf(latestState.bestScore, newScore)
                // Once set, isNewBest stays true for the rest of the run.
                val isNewBest = latestState.isNewBest || newScore > latestState.bestScore

                // Persistence runs on every tick whose score is above the best in state; the
                // repository call handles the comparison against what is stored.
                if (newScore > latestState.bestScore) {
                    viewModelScope.launch {
                        preferencesRepository.updateBestScoreIfHigher(newScore)
                    }
                }

                _uiState.update { current ->
                    current.copy(
                        snake = outcome.snake,
                        direction = outcome.direction,
                        food = outcome.food,
                        bonusFood = outcome.bonusFood,
                        score = newScore,
                        bestScore = newBest,
                        applesEaten = outcome.applesEaten,
                        isNewBest = isNewBest,
                        status = if (outcome.isVictory) SnakeGameStatus.VICTORY else SnakeGameStatus.RUNNING
                    )
                }

                when {
                    // Only one cue plays per tick, with this priority: board cleared, first new
                    // best, bonus, then apple. A cleared board also ends the loop.
                    outcome.isVictory -> {
                        emitSound(SnakeSoundEvent.NEW_BEST)
                        break
                    }
                    beatPrevious && !celebratedNewBestThisRun -> {
                        celebratedNewBestThisRun = true
                        emitSound(SnakeSoundEvent.NEW_BEST)
                    }
                    outcome.ateBonus -> emitSound(SnakeSoundEvent.EAT_BONUS)
                    outcome.ateApple -> emitSound(SnakeSoundEvent.EAT_APPLE)
                }
            }
        }
    }

    /**
     * Every cue except the sound-on chime is gated on the current sound setting.
     */
    private fun emitSound(event: SnakeSoundEvent) {
        if (_uiState.value.soundEnabled) {
            _soundEvents.tryEmit(event)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the game loop when the ViewModel is cleared.
        loopJob?.cancel()
    }
}
