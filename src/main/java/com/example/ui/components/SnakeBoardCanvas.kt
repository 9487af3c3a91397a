/*
 * Renders a square Snake board in Compose and turns touches on it into game input. One canvas
 * paints the checkerboard, a dashed edge in wrap mode, the apple, the optional bonus fruit with
 * its countdown ring, the snake, and a short ripple where the player tapped. snakeBoardGestures
 * turns each drag past its threshold into a swipe direction and a tap into its offset in pixels
 * from the centre of the snake's head. Callbacks and state are read through rememberUpdatedState
 * because the pointer handler starts only once. When the game is not running, an animated veil
 * with a status card and one action button covers the board.
 */
package com.example.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.BonusFood
import com.example.game.Direction
import com.example.game.GridPoint
import com.example.game.SnakeGameStatus
import com.example.game.SnakeUiState
import com.example.game.WallMode
import com.example.ui.theme.LocalSnakeColors
import kotlin.math.abs

/**
 * Square, clipped board surface. The caller supplies the state and three callbacks. All drawing is
 * sized from state.gridSize and the measured canvas, so cell size follows the available width.
 */
@Composable
fun SnakeBoardCanvas(
    state: SnakeUiState,
    onDirectionSwipe: (Direction) -> Unit,
    onTouchSteer: (Float, Float) -> Unit,
    onPrimaryAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalSnakeColors.current
    // pointerInput is keyed on Unit, so its coroutine is never restarted; without these wrappers
    // the gesture code would keep calling the first lambdas and reading the first gridSize it saw.
    val latestOnSwipe = rememberUpdatedState(onDirectionSwipe)
    val latestOnTouch = rememberUpdatedState(onTouchSteer)
    val latestState = rememberUpdatedState(state)

    // Anillo de respuesta donde tocó el jugador. `tapNonce` cambia en cada toque para que
    // tocar el mismo sitio dispare un anillo nuevo.
    val tapFocusState = remember { mutableStateOf<Offset?>(null) }
    val tapFocus by tapFocusState
    // Incremented on every tap; keying the effect below on it restarts the ripple even when
    // tapFocus is set to an equal Offset.
    val tapNonceState = remember { mutableStateOf(0) }
    val tapNonce by tapNonceState
    val rippleProgress = remember { Animatable(1f) } // 1 = reposo, 0→1 = expansión
    // Runs once on first composition with tapFocus null, so no ripple then; each later tap cancels
    // any running ripple, snaps it back to 0 and grows it to 1 over 240 ms.
    LaunchedEffect(tapNonce) {
        if (tapFocus != null) {
            rippleProgress.snapTo(0f)
            rippleProgress.animateTo(1f, animationSpec = tween(240))
        }
    }

    // Pulso suave de la fruta.
    val pulseTransition = rememberInfiniteTransition(label = "fruit_pulse")
    // Oscillates between 0.88 and 1.08, taking 720 ms each way; both fruits scale by it, and
    // reading it inside the Canvas lambda redraws the board every frame.
    val pulseScale by pulseTransition.animateFloat(
        initialValue = 0.88f,
        targetValue = 1.08f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 720, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "pulse_scale",
    )

    // El contorno encuadra la superficie de juego: con paredes sólidas el borde es más grueso;
    // en Wrap es más fino y toma el color de la serpiente.
    val shape = RoundedCornerShape(22.dp)
    val borderColor = if (state.wallMode == WallMode.SOLID) {
        colors.boardFrame
    } else {
        colors.snakeBodyEnd.copy(alpha = 0.65f)
    }
    // aspectRatio(1f) keeps the board square, so cell width and height normally match, although
    // the drawing code still computes them separately.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .testTag("snake_board_canvas"),
        shape = shape,
        color = colors.boardTileA,
        tonalElevation = 0.dp,
        shadowElevation = 4.dp,
        border = BorderStroke(
            width = if (state.wallMode == WallMode.SOLID) 2.5.dp else 2.dp,
            color = borderColor,
        ),
    ) {
        // clip acota el lienzo al redondeo del marco.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .pointerInput(Unit) {
                    // Deslizar cambia de dirección; tocar avisa su distancia a la cabeza y lanza el anillo.
                    snakeBoardGestures(latestState, tapFocusState, tapNonceState, latestOnTouch, latestOnSwipe)
                },
        ) {
            // Unlike the gesture code, the canvas reads state directly, because recomposition with
            // a new state replaces this lambda.
            Canvas(modifier = Modifier.fillMaxSize()) {
                val grid = state.gridSize
                // Cell sizes are fractional floats. Every drawing helper below takes them as
                // parameters, so grid cells map to pixels the same way everywhere.
                val cellW = size.width / grid
                val cellH = size.height / grid
                // Tablero de ajedrez sutil.
                for (y in 0 until grid) {
                    for (x in 0 until grid) {
                        // Parity of x + y alternates the two tints: (0,0) uses tile A, (1,0) and
                        // (0,1) use tile B.
                        val tint = if ((x + y) % 2 == 0) colors.boardTileA else colors.boardTileB
                        // Each tile extends 0.6 px into its right and lower neighbours so
                        // fractional cell edges leave no visible gap between tiles.
                        drawRect(
                            color = tint,
                            topLeft = Offset(x * cellW, y * cellH),
                            size = Size(cellW + 0.6f, cellH + 0.6f),
                        )
                    }
                }

                // En modo Wrap un borde punteado indica que las paredes están abiertas.
                if (state.wallMode == WallMode.WRAP) {
                    // Inset 3 px so the 4 px stroke sits fully inside the clipped surface; the
                    // pattern is 16 px dashes with 12 px gaps.
                    drawRoundRect(
                        color = colors.snakeBodyEnd.copy(alpha = 0.55f),
                        topLeft = Offset(3f, 3f),
                        size = Size(size.width - 6f, size.height - 6f),
                        cornerRadius = CornerRadius(38f, 38f),
                        style = Stroke(
                            width = 4f,
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(16f, 12f), 0f),
                        ),
                    )
                }

                // Manzana: roja, con halo suave y un toque de luz.
                drawApple(state.food, cellW, cellH, pulseScale, colors.appleRuby, colors.snakeBodyEnd)

                // Bono dorado: su anillo decrece con el tiempo que le queda.
                state.bonusFood?.let { bonus ->
                    drawBonusFruit(bonus, cellW, cellH, pulseScale, colors.bonusGold)
                }

                // The snake is drawn after both fruits so it covers them if they share a cell; the
                // ripple comes last, on top of everything.
                drawSnake(
                    snake = state.snake,
                    direction = state.direction,
                    cellW = cellW,
                    cellH = cellH,
                    headColor = colors.snakeHead,
                    tailColor = colors.snakeBodyEnd,
                    tongueColor = colors.appleRuby,
                    isCrashed = state.status == SnakeGameStatus.GAME_OVER,
                )

                // Anillo que nace en el punto tocado, se expande y se atenúa.
                tapFocus?.let { focus ->
                    val t = rippleProgress.value
                    // tapFocus stays set after the ripple ends, so this check is what hides it. At
                    // t = 0 it has a radius of 0.40 cells at alpha 0.55, and at t near 1 a radius
                    // near 1.55 cells fading to alpha 0.
                    if (t < 1f) {
                        drawCircle(
                            color = colors.snakeHead.copy(alpha = 0.55f * (1f - t)),
                            radius = (0.40f + 1.15f * t) * minOf(cellW, cellH),
                            center = focus,
                            style = Stroke(width = 4f),
                        )
                    }
                }
            }

            // Velo semitransparente con el mensaje del estado cuando el juego no está en marcha.
            AnimatedVisibility(
                visible = state.status != SnakeGameStatus.RUNNING,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(animationSpec = tween(180), initialAlpha = 0f) +
                    scaleIn(initialScale = 0.92f),
                exit = fadeOut(animationSpec = tween(140), targetAlpha = 0f),
            ) {
                // The overlay follows the current state while it is shown, and keeps the last one
                // it showed while it fades out, as the state is RUNNING by then.
                val shown = remember { mutableStateOf(state) }
                if (state.status != SnakeGameStatus.RUNNING) shown.value = state
                ArenaOverlay(state = shown.value, onPrimaryAction = onPrimaryAction)
            }
        }
    }
}

/**
 * Maps the status to a title, subtitle, button label and icon, then centres them on a card over a
 * 42% black veil. The button always calls onPrimaryAction; what that does for each status is up to
 * the caller.
 */
@Composable
private fun ArenaOverlay(
    state: SnakeUiState,
    onPrimaryAction: () -> Unit,
) {
    val colors = LocalSnakeColors.current
    val copy = when (state.status) {
        SnakeGameStatus.READY -> OverlayCopy(
            title = stringResource(R.string.overlay_ready_title),
            subtitle = stringResource(R.string.overlay_ready_subtitle),
            action = stringResource(R.string.action_start_game),
            iconRes = R.drawable.ic_play,
        )
        SnakeGameStatus.PAUSED -> OverlayCopy(
            title = stringResource(R.string.overlay_paused_title),
            subtitle = stringResource(R.string.overlay_paused_subtitle),
            action = stringResource(R.string.action_resume),
            iconRes = R.drawable.ic_play,
        )
        // Game over and victory use the same score format string, filled with the score and the
        // current snake length.
        SnakeGameStatus.GAME_OVER -> OverlayCopy(
            title = stringResource(R.string.overlay_gameover_title),
            subtitle = stringResource(
                R.string.overlay_gameover_score,
                state.score,
                state.snake.size,
            ),
            action = stringResource(R.string.action_play_again),
            iconRes = R.drawable.ic_restart,
        )
        SnakeGameStatus.VICTORY -> OverlayCopy(
            title = stringResource(R.string.overlay_victory_title),
            subtitle = stringResource(
                R.string.overlay_gameover_score,
                state.score,
                state.snake.size,
            ),
            action = stringResource(R.string.action_play_again),
            iconRes = R.drawable.ic_trophy,
        )
        // RUNNING has nothing to show, so the function returns before composing anything. The
        // branch also keeps the when expression exhaustive.
        SnakeGameStatus.RUNNING -> return
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.42f))
            .padding(20.dp),
        contentAlignment = Alignment.Center,
    ) {
        Surface(
            shape = RoundedCornerShape(22.dp),
            color = MaterialTheme.colorScheme.surface.copy(alpha = 0.96f),
            tonalElevation = 0.dp,
            shadowElevation = 6.dp,
            border = BorderStroke(1.5.dp, colors.cardBorder),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 22.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The new-best badge appears only once a game has ended, and only with a positive
                // score, so a new best of zero never shows it.
                if ((state.status == SnakeGameStatus.GAME_OVER
                        || state.status == SnakeGameStatus.VICTORY)
                    && state.isNewBest && state.score > 0
                ) {
                    GoldBadge(R.drawable.ic_trophy, stringResource(R.string.overlay_new_best))
                }
                Text(
                    text = copy.title,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontWeight = FontWeight.Bold,
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = copy.subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(2.dp))
                // Fixed at 48 dp tall; the test tag lets UI tests find the single action button
                // whatever status is shown.
                Button(
                    onClick = onPrimaryAction,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.snakeHead,
                        contentColor = Color.White,
                    ),
                    contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
                    modifier = Modifier
                        .height(48.dp)
                        .testTag("arena_primary_action_button"),
                ) {
                    Icon(
                        painter = painterResource(id = copy.iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = copy.action,
                        style = MaterialTheme.typography.titleSmall.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * A gold pill with an icon and a bold word: the overlay's new-best badge, and the score strip's
 * mark while a bonus fruit is out.
 */
@Composable
internal fun GoldBadge(@DrawableRes iconRes: Int, text: String) {
    val colors = LocalSnakeColors.current
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = colors.bonusSoft,
        border = BorderStroke(1.dp, colors.bonusGold.copy(alpha = 0.6f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = colors.bonusGold,
            )
            Text(
                text = text,
                style = MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.Bold,
                ),
                color = colors.bonusGold,
            )
        }
    }
}

/**
 * Holds the resolved strings and drawable id for one status; the annotation lets lint check that
 * iconRes is a drawable.
 */
private data class OverlayCopy(
    val title: String,
    val subtitle: String,
    val action: String,
    @DrawableRes val iconRes: Int,
)

/**
 * Paints the apple in four layers, so later ones sit on earlier ones: halo, body, highlight, stem.
 * The radius is 0.36 of the smaller cell side times the pulse. With 30 px cells and pulse 1.0, the
 * body is 10.8 px and the halo 15.66 px.
 */
private fun DrawScope.drawApple(
    point: GridPoint,
    cellW: Float,
    cellH: Float,
    pulse: Float,
    appleColor: Color,
    leafTint: Color,
) {
    val cx = (point.x + 0.5f) * cellW
    /**
     * The centre sits slightly below the cell's middle, 0.52 instead of 0.5, which leaves room for
     * the stem above.
     */
    val cy = (point.y + 0.52f) * cellH
    val radius = minOf(cellW, cellH) * 0.36f * pulse
    // Halo suave.
    drawCircle(
        color = appleColor.copy(alpha = 0.22f),
        radius = radius * 1.45f,
        center = Offset(cx, cy),
    )
    // Cuerpo redondo y liso.
    drawCircle(
        color = appleColor,
        radius = radius,
        center = Offset(cx, cy),
    )
    // Brillo arriba a la izquierda: da volumen.
    drawCircle(
        color = Color.White.copy(alpha = 0.55f),
        radius = radius * 0.28f,
        center = Offset(cx - radius * 0.32f, cy - radius * 0.32f),
    )
    // Tallito simple arriba.
    drawOval(
        color = leafTint,
        topLeft = Offset(cx, cy - radius * 1.28f),
        size = Size(radius * 0.65f, radius * 0.42f),
    )
}

// Bono dorado: el largo del arco es la fracción de ticksRemaining sobre maxTicks.
private fun DrawScope.drawBonusFruit(
    bonus: BonusFood,
    cellW: Float,
    cellH: Float,
    pulse: Float,
    gold: Color,
) {
    // Unlike the apple, the bonus is centred exactly in its cell.
    val cx = (bonus.position.x + 0.5f) * cellW
    val cy = (bonus.position.y + 0.5f) * cellH
    val radius = minOf(cellW, cellH) * 0.34f * pulse
    // Float division: 30 of 60 ticks remaining gives a 180° arc. maxTicks is raised to at least 1
    // so a zero maximum never divides by zero.
    val span = 360f * (bonus.ticksRemaining.toFloat() / bonus.maxTicks.coerceAtLeast(1))
    // The ring radius does not pulse, so the arc stays fixed near the cell edge while the fruit
    // inside grows and shrinks.
    val ringRadius = minOf(cellW, cellH) * 0.47f
    drawArc(
        color = gold,
        startAngle = -90f, // empieza en las 12
        sweepAngle = span,
        useCenter = false,
        topLeft = Offset(cx - ringRadius, cy - ringRadius),
        size = Size(ringRadius * 2f, ringRadius * 2f),
        style = Stroke(width = minOf(cellW, cellH) * 0.11f, cap = StrokeCap.Round),
    )
    // The translucent halo is drawn after the arc, so it lies over the inner part of the ring
    // stroke.
    drawCircle(
        color = gold.copy(alpha = 0.28f),
        radius = radius * 1.35f,
        center = Offset(cx, cy),
    )
    drawCircle(color = gold, radius = radius, center = Offset(cx, cy))
    drawCircle(
        color = Color.White.copy(alpha = 0.72f),
        radius = radius * 0.30f,
        center = Offset(cx - radius * 0.25f, cy - radius * 0.25f),
    )
}

/**
 * Expects the list head-first: index 0 is the head and the last index is the tail, with colours
 * blended from headColor to tailColor along the body.
 */
private fun DrawScope.drawSnake(
    snake: List<GridPoint>,
    direction: Direction,
    cellW: Float,
    cellH: Float,
    headColor: Color,
    tailColor: Color,
    tongueColor: Color,
    isCrashed: Boolean,
) {
    // With a single segment lastIndex is 0; the coerceAtLeast(1) calls below turn the colour
    // fraction into 0/1 instead of 0/0.
    if (snake.isEmpty()) return

    // Each segment is inset 0.11 cell on every side, which opens visible gaps that the bridges
    // below fill for adjacent segments.
    val inset = minOf(cellW, cellH) * 0.11f
    val radius = minOf(cellW, cellH) * 0.34f

    // Puentes entre segmentos adyacentes para que el cuerpo se lea continuo; los segmentos
    // no contiguos (p. ej. al cruzar un borde en Wrap) no se unen.
    for (i in 0 until snake.lastIndex) {
        val a = snake[i]
        val b = snake[i + 1]
        // Only cells at Manhattan distance exactly 1 are bridged. A wrap jump from (19,5) to (0,5)
        // is at distance 19, and a repeated cell is at distance 0, so neither gets a bridge.
        if (abs(a.x - b.x) + abs(a.y - b.y) != 1) continue
        // A bridge takes the colour of its head-side segment, so the gradient runs continuously
        // down the body.
        val t = i.toFloat() / snake.lastIndex.coerceAtLeast(1)
        val bridgeColor = lerp(headColor, tailColor, t)
        // The bridge spans both cells minus the inset. For a = (3,4), b = (4,4), 20 px cells and a
        // 2.2 px inset, it covers x 62.2–97.8 and y 82.2–97.8, bridging the gap between the two
        // segments.
        val left = minOf(a.x, b.x) * cellW + inset
        val top = minOf(a.y, b.y) * cellH + inset
        val right = (maxOf(a.x, b.x) + 1) * cellW - inset
        val bottom = (maxOf(a.y, b.y) + 1) * cellH - inset
        drawRoundRect(
            color = bridgeColor,
            topLeft = Offset(left, top),
            size = Size(right - left, bottom - top),
            cornerRadius = CornerRadius(radius, radius),
        )
    }

    // Drawn from tail to head, so the head is painted last and stays on top if it shares a cell
    // with the body.
    snake.indices.reversed().forEach { index ->
        val segment = snake[index]
        val t = index.toFloat() / snake.lastIndex.coerceAtLeast(1)
        // Linear blend by position: with five segments, index 2 gets t = 0.5, halfway between the
        // head and tail colours.
        val segmentColor = if (index == 0) headColor else lerp(headColor, tailColor, t)
        // Leve afinamiento en la cola.
        val tailTaper = if (index == snake.lastIndex && snake.size > 2) inset * 0.45f else 0f
        val left = segment.x * cellW + inset + tailTaper
        val top = segment.y * cellH + inset + tailTaper
        val segW = cellW - (inset + tailTaper) * 2f
        val segH = cellH - (inset + tailTaper) * 2f
        drawRoundRect(
            color = segmentColor,
            topLeft = Offset(left, top),
            size = Size(segW, segH),
            cornerRadius = CornerRadius(radius, radius),
        )
        // Brillo suave en los segmentos del cuerpo (ni cabeza ni cola) para dar volumen.
        if (index in 1 until snake.lastIndex) {
            drawCircle(
                color = Color.White.copy(alpha = 0.16f),
                radius = minOf(segW, segH) * 0.18f,
                center = Offset(left + segW * 0.38f, top + segH * 0.36f),
            )
        }
    }

    // The tongue and eyes are placed from the head cell's centre and the current direction.
    val head = snake.first()
    val headCx = (head.x + 0.5f) * cellW
    val headCy = (head.y + 0.5f) * cellH
    val cellMin = minOf(cellW, cellH)

    // Lengua hacia la dirección de avance; se oculta al chocar.
    if (!isCrashed) {
        // The tongue runs from 0.38 to 0.56 of a cell along the direction vector, so part of it
        // reaches past the head's edge at 0.5.
        drawLine(
            color = tongueColor,
            start = Offset(headCx + direction.dx * cellW * 0.38f, headCy + direction.dy * cellH * 0.38f),
            end = Offset(headCx + direction.dx * cellW * 0.56f, headCy + direction.dy * cellH * 0.56f),
            strokeWidth = cellMin * 0.11f,
            cap = StrokeCap.Round,
        )
    }

    val eyeRadius = cellMin * 0.145f
    val pupilRadius = cellMin * 0.072f

    // Both eyes sit 0.14 cell forward of the centre and 0.19 cell to each side, across the
    // direction of travel.
    val (eye1, eye2) = when (direction) {
        Direction.RIGHT -> {
            Offset(headCx + cellW * 0.14f, headCy - cellH * 0.19f) to
            Offset(headCx + cellW * 0.14f, headCy + cellH * 0.19f)
        }
        Direction.LEFT -> {
            Offset(headCx - cellW * 0.14f, headCy - cellH * 0.19f) to
            Offset(headCx - cellW * 0.14f, headCy + cellH * 0.19f)
        }
        Direction.UP -> {
            Offset(headCx - cellW * 0.19f, headCy - cellH * 0.14f) to
            Offset(headCx + cellW * 0.19f, headCy - cellH * 0.14f)
        }
        Direction.DOWN -> {
            Offset(headCx - cellW * 0.19f, headCy + cellH * 0.14f) to
            Offset(headCx + cellW * 0.19f, headCy + cellH * 0.14f)
        }
    }

    // The pupils move forward along the direction vector by 0.55 of their radius, so they look
    // ahead.
    val pupilShift = Offset(direction.dx * pupilRadius * 0.55f, direction.dy * pupilRadius * 0.55f)

    listOf(eye1, eye2).forEach { eye ->
        drawCircle(
            color = Color.White,
            radius = eyeRadius,
            center = eye,
        )
        // After a crash the pupils take the tongue colour instead of the dark default.
        drawCircle(
            color = if (isCrashed) tongueColor else Color(0xFF0E1B14),
            radius = pupilRadius,
            center = eye + pupilShift,
        )
    }
}
