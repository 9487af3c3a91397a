/*
 * One card with the game's settings: the speed level with slower and faster buttons and a slider
 * over 1..10, the three board sizes, and solid or wrapping walls. It shows the values it is given
 * and reports every change through its callbacks.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.SnakeBoardSize
import com.example.game.WallMode
import com.example.ui.theme.LocalSnakeColors
import kotlin.math.roundToInt

@Composable
fun SpeedAndControlsBar(
    speedLevel: Int,
    boardSize: SnakeBoardSize,
    wallMode: WallMode,
    onSetSpeedLevel: (Int) -> Unit,
    onStepSpeed: (Int) -> Unit,
    onSelectBoardSize: (SnakeBoardSize) -> Unit,
    onSelectWallMode: (WallMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalSnakeColors.current
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, colors.cardBorder),
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.speed_label),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = speedLevel.toString(),
                    modifier = Modifier.padding(start = 6.dp),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface,
                )
                TextButton(onClick = { onStepSpeed(-1) }) { Text(stringResource(R.string.speed_slower)) }
                // Nine positions, one a level; the slider reports whole levels only.
                Slider(
                    value = speedLevel.toFloat(),
                    onValueChange = { onSetSpeedLevel(it.roundToInt()) },
                    valueRange = 1f..10f,
                    steps = 8,
                    colors = SliderDefaults.colors(
                        thumbColor = colors.snakeHead,
                        activeTrackColor = colors.snakeHead,
                        inactiveTrackColor = colors.snakeSoft,
                    ),
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = { onStepSpeed(1) }) { Text(stringResource(R.string.speed_faster)) }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = stringResource(R.string.size_prefix),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                SettingChip(boardSize == SnakeBoardSize.SMALL, stringResource(R.string.size_small)) {
                    onSelectBoardSize(SnakeBoardSize.SMALL)
                }
                SettingChip(boardSize == SnakeBoardSize.MEDIUM, stringResource(R.string.size_medium)) {
                    onSelectBoardSize(SnakeBoardSize.MEDIUM)
                }
                SettingChip(boardSize == SnakeBoardSize.LARGE, stringResource(R.string.size_large)) {
                    onSelectBoardSize(SnakeBoardSize.LARGE)
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_wall_mode),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.boardFrame,
                )
                SettingChip(wallMode == WallMode.SOLID, stringResource(R.string.walls_solid)) {
                    onSelectWallMode(WallMode.SOLID)
                }
                SettingChip(wallMode == WallMode.WRAP, stringResource(R.string.walls_wrap)) {
                    onSelectWallMode(WallMode.WRAP)
                }
            }
        }
    }
}

/**
 * The selected chip takes the snake's soft green, so the chosen option stands out in both themes.
 */
@Composable
private fun SettingChip(
    selected: Boolean,
    label: String,
    onClick: () -> Unit,
) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = LocalSnakeColors.current.snakeSoft,
            selectedLabelColor = MaterialTheme.colorScheme.onSurface,
        ),
    )
}
