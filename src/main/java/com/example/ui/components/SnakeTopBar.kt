/*
 * The screen's header: the app's mark, name and tagline, then three round buttons that toggle the
 * sound, switch between the light and dark theme, and restart the game. Each button's icon and
 * description tell the current setting, and every press goes out through its callback.
 */
package com.example.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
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
import com.example.ui.theme.LocalSnakeColors

@Composable
fun SnakeTopBar(
    soundEnabled: Boolean,
    isDarkTheme: Boolean,
    onToggleSound: () -> Unit,
    onToggleTheme: () -> Unit,
    onRestart: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalSnakeColors.current
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_snake_icon_fg_1796569577714),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.app_name),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onBackground,
            )
            Text(
                text = stringResource(R.string.app_tagline),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // A muted icon marks the sound as off, so the two states differ in colour as well as word.
        TopBarButton(
            iconRes = if (soundEnabled) R.drawable.ic_volume_up else R.drawable.ic_volume_off,
            description = stringResource(if (soundEnabled) R.string.cd_sound_on else R.string.cd_sound_off),
            tint = if (soundEnabled) colors.snakeHead else MaterialTheme.colorScheme.onSurfaceVariant,
            onClick = onToggleSound,
        )
        // The icon shows the theme a press switches to.
        TopBarButton(
            iconRes = if (isDarkTheme) R.drawable.ic_light_mode else R.drawable.ic_dark_mode,
            description = stringResource(
                if (isDarkTheme) R.string.cd_switch_light_theme else R.string.cd_switch_dark_theme,
            ),
            tint = if (isDarkTheme) colors.bonusGold else MaterialTheme.colorScheme.onSurface,
            onClick = onToggleTheme,
        )
        TopBarButton(
            iconRes = R.drawable.ic_restart,
            description = stringResource(R.string.cd_restart_game),
            tint = colors.appleRuby,
            onClick = onRestart,
        )
    }
}

@Composable
private fun TopBarButton(
    @DrawableRes iconRes: Int,
    description: String,
    tint: Color,
    onClick: () -> Unit,
) {
    OutlinedIconButton(
        onClick = onClick,
        border = BorderStroke(1.dp, LocalSnakeColors.current.cardBorder),
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = description,
            tint = tint,
            modifier = Modifier.size(20.dp),
        )
    }
}
