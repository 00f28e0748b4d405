/*
 * Draws a full-screen column: a top bar whose navigation click calls onNavigateBack, above a
 * lazily built list with one card per catalog entry, in catalog order. Each card shows the app's
 * icon, name and description. A tap on a card runs an AppMarketLauncher built from the current
 * context and that entry.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The developer's other apps ([PromotedAppsCatalog]); a tap opens the app's market page ([AppMarketLauncher]). */
@Composable
fun DeveloperAppsScreen(onNavigateBack: () -> Unit, modifier: Modifier = Modifier) {
    // The context is read during composition so that each card's launcher can be built from it.
    val context = LocalContext.current
    Column(modifier = modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        DoodleTopBar(title = "开发者应用", onNavigationClick = onNavigateBack)
        // The list fills the rest of the column, with 16dp side margins and a 12dp gap between
        // cards.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // No key is given, so each card is identified by its position in the list.
            items(PromotedAppsCatalog.promotedApps) { app ->
                Card(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = AppMarketLauncher(context, app)),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
                    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The app name doubles as the icon's content description, so screen
                        // readers announce it.
                        Image(
                            painter = painterResource(app.iconResId),
                            contentDescription = app.name,
                            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp))
                        )
                        // The start padding keeps a 12dp gap between the icon and the texts.
                        Column(modifier = Modifier.padding(start = 12.dp)) {
                            Text(text = app.name, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface)
                            // The description is set smaller and in the variant colour, so it
                            // reads below the name.
                            Text(text = app.description, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                }
            }
        }
    }
}
