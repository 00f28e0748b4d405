package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The feedback form: the feedback text, a contact, and "提交" (enabled once there is text and nothing is being sent). */
@Composable
fun feedbackInputCard(
    content: String,
    contact: String,
    onContentChange: (String) -> Unit,
    onContactChange: (String) -> Unit,
    onSubmit: () -> Unit,
    isLoading: Boolean
) {
    Card(
        modifier = Modifier.fillMaxWidth().cardStyle(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(
                value = content,
                onValueChange = onContentChange,
                modifier = Modifier.fillMaxWidth().heightIn(min = 160.dp),
                label = { Text(text = "请描述您遇到的问题或建议") }
            )
            OutlinedTextField(
                value = contact,
                onValueChange = onContactChange,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text(text = "联系方式（选填）") }
            )
            Button(onClick = onSubmit, enabled = content.isNotBlank() && !isLoading, modifier = Modifier.fillMaxWidth()) {
                Text(text = "提交")
            }
        }
    }
}
