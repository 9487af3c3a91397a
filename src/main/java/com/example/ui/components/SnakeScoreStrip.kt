/*
 * A row of small cards with the running score, the best score and the snake's length, followed by
 * a gold mark while a bonus fruit is on the board.
 */
package com.example.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.SnakeUiState
import com.example.ui.theme.LocalSnakeColors

@Composable
fun SnakeScoreStrip(
    state: SnakeUiState,
    modifier: Modifier = Modifier,
) {
    val colors = LocalSnakeColors.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StatCard(R.drawable.ic_fire, stringResource(R.string.label_score), state.score, colors.appleRuby)
        StatCard(R.drawable.ic_trophy, stringResource(R.string.label_best), state.bestScore, colors.bonusGold)
        StatCard(null, stringResource(R.string.label_length), state.snake.size, colors.snakeHead)
        if (state.bonusFood != null) {
            GoldBadge(R.drawable.ic_sparkle, stringResource(R.string.label_bonus_ready))
        }
    }
}

@Composable
private fun RowScope.StatCard(
    @DrawableRes iconRes: Int?,
    label: String,
    value: Int,
    accent: Color,
) {
    Surface(
        modifier = Modifier.weight(1f),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, LocalSnakeColors.current.cardBorder),
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (iconRes != null) {
                    Icon(
                        painter = painterResource(id = iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = accent,
                    )
                }
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Text(
                text = value.toString(),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
