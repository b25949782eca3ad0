/*
 * Wraps the Material 3 switch in app colors; the caller owns isChecked and must update it in
 * onCheckedChange, since the switch only shows the value passed in.
 */
package com.pritario.genie.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pritario.genieapp.common.outline
import com.pritario.genieapp.common.primaryContainer

@Composable
fun GenieSwitch(
    isChecked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    modifier: Modifier = Modifier
) {
    // Both tracks use primaryContainer, so on and off differ mainly by thumb color, primary versus
    // onPrimary, plus the outline border set for the off state.
    androidx.compose.material3.Switch(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.primary,
                    checkedTrackColor = primaryContainer,
                    uncheckedThumbColor = MaterialTheme.colorScheme.onPrimary,
                    uncheckedTrackColor = primaryContainer,
                    uncheckedBorderColor = outline
            )
    )
}
