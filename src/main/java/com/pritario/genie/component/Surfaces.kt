/*
 * Draws a full-width card with 8dp rounded corners and 16dp inner padding, stacking a title, an
 * optional body and an optional link in a Column. The body and link rows appear only when their
 * text is non-empty, so the empty-string defaults hide them.
 */
package com.pritario.genie.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pritario.genie.theme.GenieTheme

@Composable
fun GenieSettingCardSurface(
    titleText: String,
    modifier: Modifier = Modifier,
    bodyText: String = "",
    linkText: String = "",
    onClickLink: () -> Unit
) {
    Surface(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
    ) {
        Column(
                modifier = Modifier.padding(16.dp)
        ) {
            TitleText(
                    text = titleText,
                    modifier = Modifier.padding(bottom = 8.dp)
            )
            // Both spacers sit inside this check, so an empty body adds no gap; with a body, the
            // title's 8dp bottom padding plus one 8dp spacer gives 16dp above it.
            if (bodyText.isNotEmpty()) {
                DefaultSpacer()
                BodyText(text = bodyText)
                DefaultSpacer()
            }
            if (linkText.isNotEmpty()) {
                LinkText(
                        text = linkText,
                        color = GenieTheme.contentColor,
                        modifier = Modifier.padding(vertical = 8.dp),
                        onClick = onClickLink
                )
            }
        }
    }
}

@Composable
fun DefaultSpacer() {
    Spacer(modifier = Modifier.size(8.dp))
}
