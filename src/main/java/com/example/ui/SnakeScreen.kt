/*
 * Lays out the snake game screen from a single immutable SnakeUiState and a set of event
 * callbacks, keeping no state of its own besides scroll positions. Every user action goes out
 * through a callback, and the screen redraws only when the caller passes in a new state. A width
 * check picks one of two arrangements of the same board, score, speed, top bar, d-pad and footer
 * components.
 */
package com.example.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.Direction
import com.example.game.SnakeBoardSize
import com.example.game.SnakeUiState
import com.example.game.WallMode
import com.example.ui.components.BrandFooter
import com.example.ui.components.SnakeBoardCanvas
import com.example.ui.components.SnakeDPad
import com.example.ui.components.SnakeScoreStrip
import com.example.ui.components.SnakeTopBar
import com.example.ui.components.SpeedAndControlsBar

/**
 * Adaptive snake screen.
 *
 * - Narrow (phone): single column — header / score / controls / board / d-pad / footer.
 * - Wide (tablet / dashboard / landscape): two-column — board on the left,
 *   controls + score + d-pad on the right.
 *
 * Uses [BoxWithConstraints] to pick the layout; the column holding the controls
 * scrolls vertically when it does not fit.
 */
@Composable
fun SnakeScreen(
    state: SnakeUiState,
    isDarkTheme: Boolean,
    onDirection: (Direction) -> Unit,
    onTouchSteer: (Float, Float) -> Unit,
    onPrimaryAction: () -> Unit,
    onTogglePauseResume: () -> Unit,
    onRestart: () -> Unit,
    onSetSpeedLevel: (Int) -> Unit,
    onStepSpeed: (Int) -> Unit,
    onSelectBoardSize: (SnakeBoardSize) -> Unit,
    onSelectWallMode: (WallMode) -> Unit,
    onToggleSound: () -> Unit,
    onToggleTheme: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Scaffold applies the safe-drawing insets, and innerPadding carries them to the content
    // so it stays clear of system bars and display cutouts. The fixed 16 dp horizontal and 10 dp
    // vertical padding is added on top of those insets.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) { innerPadding ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // maxWidth is measured after both paddings have been applied, so the breakpoint
            // applies to the usable width and not to the window width. For example, a 720 dp
            // window with no side insets leaves 688 dp and gets the wide layout, while a 700 dp
            // window leaves 668 dp and gets the narrow one.
            val isWide = maxWidth >= 680.dp

            // Both branches pass the same state fields and callbacks to the same components and
            // differ only in order and sizing. A new control or callback therefore has to be added
            // in both branches, or it will appear in only one layout.
            if (isWide) {
                Row(
                    modifier = Modifier
                        .widthIn(max = 980.dp)
                        .fillMaxSize(),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) on the board and on the controls column splits the row's width
                    // equally between them. The board does not fill its half, so widthIn keeps it
                    // at or below 460 dp even when its half of the row is wider.
                    SnakeBoardCanvas(
                        state = state,
                        onDirectionSwipe = onDirection,
                        onTouchSteer = onTouchSteer,
                        onPrimaryAction = onPrimaryAction,
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .widthIn(max = 460.dp)
                    )
                    // Only this right-hand column scrolls, so the board on the left stays in place
                    // while the controls are scrolled.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // The dark-theme flag comes from the isDarkTheme parameter and not from
                        // state, while the sound flag is read from state.
                        SnakeTopBar(
                            soundEnabled = state.soundEnabled,
                            isDarkTheme = isDarkTheme,
                            onToggleSound = onToggleSound,
                            onToggleTheme = onToggleTheme,
                            onRestart = onRestart
                        )
                        SnakeScoreStrip(state = state)
                        // The current speed, board size and wall mode are passed in, and any
                        // change is reported back through the callbacks. The bar shows a new value
                        // only after the caller supplies an updated state.
                        SpeedAndControlsBar(
                            speedLevel = state.speedLevel,
                            boardSize = state.boardSize,
                            wallMode = state.wallMode,
                            onSetSpeedLevel = onSetSpeedLevel,
                            onStepSpeed = onStepSpeed,
                            onSelectBoardSize = onSelectBoardSize,
                            onSelectWallMode = onSelectWallMode
                        )
                        // The d-pad receives only the game status, not the whole state, along with
                        // the direction callback and the pause/resume callback.
                        SnakeDPad(
                            status = state.status,
                            onDirection = onDirection,
                            onTogglePauseResume = onTogglePauseResume
                        )
                        BrandFooter()
                    }
                }
            } else {
                // In the narrow layout one column holds everything and scrolls as a whole,
                // including the board. Its width is limited to 520 dp.
                Column(
                    modifier = Modifier
                        .widthIn(max = 520.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    SnakeTopBar(
                        soundEnabled = state.soundEnabled,
                        isDarkTheme = isDarkTheme,
                        onToggleSound = onToggleSound,
                        onToggleTheme = onToggleTheme,
                        onRestart = onRestart
                    )
                    SnakeScoreStrip(state = state)
                    SpeedAndControlsBar(
                        speedLevel = state.speedLevel,
                        boardSize = state.boardSize,
                        wallMode = state.wallMode,
                        onSetSpeedLevel = onSetSpeedLevel,
                        onStepSpeed = onStepSpeed,
                        onSelectBoardSize = onSelectBoardSize,
                        onSelectWallMode = onSelectWallMode
                    )
                    // The board fills the column's width up to 420 dp, which is smaller than the
                    // 460 dp limit used in the wide layout.
                    SnakeBoardCanvas(
                        state = state,
                        onDirectionSwipe = onDirection,
                        onTouchSteer = onTouchSteer,
                        onPrimaryAction = onPrimaryAction,
                        modifier = Modifier
                            .widthIn(max = 420.dp)
                            .fillMaxWidth()
                    )
                    SnakeDPad(
                        status = state.status,
                        onDirection = onDirection,
                        onTogglePauseResume = onTogglePauseResume
                    )
                    // The controls hint is shown only in the narrow layout; the wide branch has no
                    // equivalent text.
                    Text(
                        text = stringResource(R.string.hint_controls),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // Flexible gap before the footer.
                    Spacer(Modifier.weight(1f, fill = true))
                    // A fixed 2 dp gap always separates the footer from the element above it.
                    Spacer(modifier = Modifier.height(2.dp))
                    BrandFooter()
                }
            }
        }
    }
}
