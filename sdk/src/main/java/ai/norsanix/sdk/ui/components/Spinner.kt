package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A small indeterminate progress circle in the primary colour. */
@Composable
public fun Spinner(modifier: Modifier = Modifier) = CircularProgressIndicator(
    modifier = modifier.padding(NorsaNix.dimens.grid.x2).size(24.dp),
    color = NorsaNix.colorScheme.primary,
    strokeWidth = 2.dp,
)

/** The SDK's icon size, kept whatever the parent's constraints. */
public fun Modifier.requiredIconSize(): Modifier = requiredSize(20.dp)
