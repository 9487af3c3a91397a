/*
 * On-screen direction pad: four arrow buttons around a centre button. The arrows ask for a turn;
 * the centre pauses a running game and otherwise starts or resumes it, and its icon, colour and
 * description follow the game status.
 */
package com.example.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.Direction
import com.example.game.SnakeGameStatus
import com.example.ui.theme.LocalSnakeColors

@Composable
fun SnakeDPad(
    status: SnakeGameStatus,
    onDirection: (Direction) -> Unit,
    onTogglePauseResume: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalSnakeColors.current
    val running = status == SnakeGameStatus.RUNNING
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        PadButton(R.drawable.ic_arrow_up, stringResource(R.string.cd_move_up), colors.snakeSoft, colors.snakeHead) {
            onDirection(Direction.UP)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            PadButton(R.drawable.ic_arrow_left, stringResource(R.string.cd_move_left), colors.snakeSoft, colors.snakeHead) {
                onDirection(Direction.LEFT)
            }
            if (running) {
                PadButton(R.drawable.ic_pause, stringResource(R.string.cd_pause_game), colors.bonusSoft, colors.bonusGold, onTogglePauseResume)
            } else {
                PadButton(R.drawable.ic_play, stringResource(R.string.cd_resume_game), colors.snakeHead, Color.White, onTogglePauseResume)
            }
            PadButton(R.drawable.ic_arrow_right, stringResource(R.string.cd_move_right), colors.snakeSoft, colors.snakeHead) {
                onDirection(Direction.RIGHT)
            }
        }
        PadButton(R.drawable.ic_arrow_down, stringResource(R.string.cd_move_down), colors.snakeSoft, colors.snakeHead) {
            onDirection(Direction.DOWN)
        }
    }
}

@Composable
private fun PadButton(
    @DrawableRes iconRes: Int,
    description: String,
    container: Color,
    content: Color,
    onClick: () -> Unit,
) {
    FilledIconButton(
        onClick = onClick,
        modifier = Modifier.size(56.dp),
        colors = IconButtonDefaults.filledIconButtonColors(containerColor = container, contentColor = content),
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = description,
            modifier = Modifier.size(24.dp),
        )
    }
}
