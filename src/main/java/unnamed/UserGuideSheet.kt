/*
 * Builds a user-guide panel with a tab row over the `DisplayMode` entries. The selected entry is
 * held in remembered state and drives a cross-faded content area below the tabs. The normal-mode
 * content stacks two guide cards. Each card pairs a fixed-height diagram (canvas background,
 * centred panel, offset annotation markers) with numbered descriptions. The tab index comes from
 * the enum ordinal, so tab order follows the declaration order of `DisplayMode`.
 */
package unnamed

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

/**
 * 用户指南模态抽屉
 *
 * 使用Material3设计系统和TabRow分页
 */
@Composable
fun UserGuideSheet(
  modifier: Modifier = Modifier,
) {
  // Selection survives recomposition but starts again at NORMAL_MODE whenever this composable
  // re-enters composition, because `remember` is not saved across configuration changes.
  val selectedTab = remember { mutableStateOf(DisplayMode.NORMAL_MODE) }

  // The Crossfade below takes weight(1f), so it gets whatever height remains after the tab row.
  // Tabs come from `values()` in declaration order, so each ordinal equals that tab's index, as
  // `selectedTabIndex` needs.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
  ) {
    // TabRow: 使用Tab组件
    TabRow(
      selectedTabIndex = selectedTab.value.ordinal,
      containerColor = Color.Transparent,
      contentColor = MaterialTheme.colorScheme.primary,
      tabs = {
        DisplayMode.values().forEach { displayMode ->
          Tab(
            selected = selectedTab.value == displayMode,
            onClick = { selectedTab.value = displayMode },
            text = {
              ModeTabLabel(mode = displayMode)
            },
          )
        }
      }
    )

    // 内容区域: 使用Crossfade实现平滑切换
    Crossfade(
      targetState = selectedTab.value,
      modifier = Modifier
        .fillMaxWidth()
        .weight(1f),
      animationSpec = tween(durationMillis = 300)
    ) { seg ->
      TabContentLambda(seg)
    }
  }
}

/**
 * 普通模式教程内容
 */
@Composable
fun NormalModeGuideContent() {
  // Padding is applied before `verticalScroll`, so the 16dp inset stays fixed while the cards
  // scroll inside it.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(16.dp)
      .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    // 第一个操作指南：撤回/恢复
    GuideCard(
      title = "撤回/恢复"
    ) {
      // Each card's body is a self-contained composable, so a guide can be reordered or removed
      // without touching the card frame.
      UndoRedoGuideContent()
    }

    // 第二个操作指南：多功能控制面板
    GuideCard(
      title = "多功能控制面板"
    ) {
      ScaleControlGuideContent()
    }

    // Together with the 20dp gap from `spacedBy`, this leaves 40dp below the last card, inside the
    // 16dp padding.
    Spacer(modifier = Modifier.height(20.dp))
  }
}

/**
 * 缩放设置模式教程内容
 *
 */
@Composable
fun ScaleControlGuideContent() {
  Column(
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    // 图表区域：包含面板和注释
    val color = MaterialTheme.colorScheme.background.toArgb()
    // The colour is read from the theme in composable scope and passed as an ARGB Int. Children of
    // this Box stack in call order: canvas at the back, then the panel, then the markers.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(200.dp)
    ) {
      // 背景画布
      Canvas(modifier = Modifier.fillMaxSize()) {
        // The background is drawn first, so it sits behind the panel and annotations.
        CanvasIconDrawer.invoke(this)
      }

      // 实际的多功能控制面板（缩放模式） - 居中显示
      StaticScaleControlPanel(
        color = color,
        modifier = Modifier
          .align(Alignment.Center)
      )

      // 注释指示器（跟随面板位置）
      BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
      ) {
        // Each marker's offset subtracts RADIUS/2 to centre it on its x position. The height is
        // 200dp, so y = 100dp − RADIUS/2. Because `absoluteOffset` ignores layout direction, x is
        // always measured from the left edge and does not depend on the box width.
        val border = 0.dp
        // 1. 注释 - 紧贴面板 (border + panelRadius + count * radius)
        AnnotationCircleSmall(
          modifier = Modifier.absoluteOffset(
            x = border + PANEL_RADIUS + 0 * RADIUS - RADIUS / 2,
            y = (maxHeight / 2) - RADIUS / 2
          ),
          drawer = AnnotationCircleDrawer
        )

        // 2. 注释 - 第一个中间小圆圈
        AnnotationCircleSmall(
          modifier = Modifier.absoluteOffset(
            x = border + 2.5f * RADIUS - RADIUS / 2,
            y = (maxHeight / 2) - RADIUS / 2
          ),
          drawer = AnnotationCircle2Drawer
        )

        // 3. 注释
        AnnotationCircleSmall(
          modifier = Modifier.absoluteOffset(
            x = border + 4.5f * RADIUS - RADIUS / 2,
            y = (maxHeight / 2) - RADIUS / 2
          ),
          drawer = AnnotationCircle3Drawer
        )
      }
    }

    // 功能说明
    Column(
      verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
      // The numbers 1–3 line up with the three markers drawn above, in the same order.
      AnnotationDescription(1, "中心区域") {
        Text(
          text = "缩放算子开关，质量不足时发生变化",
          style = MaterialTheme.typography.bodySmall,
        )
      }
      AnnotationDescription(2, "第二环") {
        Text(
          text = "长按可拖动，背景和图标用于压榨专属色等，暂未实装",
          style = MaterialTheme.typography.bodySmall,
        )
      }
      AnnotationDescription(3, "第三环") {
        Text(
          text = "抬手时刷新质量，【多缩放】模式中长按切换缩放算子",
          style = MaterialTheme.typography.bodySmall,
        )
      }
    }
  }
}

/**
 * 撤回/恢复教程内容
 */
@Composable
fun UndoRedoGuideContent() {
  Column(
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    // 图表区域：包含面板和注释
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(100.dp)
    ) {
      // 背景画布
      Canvas(modifier = Modifier.fillMaxSize()) {
        // The line is drawn behind the centred panel and the single marker.
        LineDrawer.invoke(this)
      }

      // 面板 - 居中显示
      LongPressDragPanel(
        modifier = Modifier
          .align(Alignment.Center)
      )

      // 注释指示器（跟随面板位置）
      BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
      ) {
        // The x offset reduces to PANEL_RADIUS + 0.6·RADIUS − 1dp. In the 100dp box, y = 50dp −
        // RADIUS/2, which centres the marker vertically.
        val border = 0.dp
        // 第一个droplet之间的注释
        AnnotationCircleSmall(
          modifier = Modifier.absoluteOffset(
            x = border + PANEL_RADIUS + 2.2f * RADIUS / 2 - RADIUS / 2 - 1.dp,
            y = (maxHeight / 2) - RADIUS / 2
          ),
          drawer = AnnotationCircleDrawer
        )
      }
    }

    // The call passes no content lambda, so only the numbered title appears. This compiles only
    // because `AnnotationDescription` gives that parameter a default.
    AnnotationDescription(1, "长按可拖动")
  }
}
