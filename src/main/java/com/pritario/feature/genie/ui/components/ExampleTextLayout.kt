/*
 * Lays out a centred title above a centred description in a padded column that fills its space and
 * centres them vertically.
 */
package com.pritario.feature.genie.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.pritario.genie.component.BodyText
import com.pritario.genie.component.TitleText

@Composable
internal fun ExampleTextLayout(
    title: String,
    description: String,
) {
    // Padding comes before fillMaxSize, so the column fills its parent and its content area is
    // inset by 25 dp on each side, 50 dp narrower in total.
    Column(
        modifier = Modifier
            .padding(25.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The column centres its whole content, so this leading spacer shifts the title and
        // description 5 dp lower than they would otherwise sit.
        Spacer(modifier = Modifier.height(10.dp))
        TitleText(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(10.dp))
        BodyText(
            text = description,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
    }
}
