/*
 * Builds the main layout: a Scaffold with the caller's content in the body and, as its bottom bar,
 * a padded box that stacks a shadowed cut-corner backdrop, a navigation bar and a round add
 * button. These composables keep no route state. The caller reports the current route through
 * getCurrentRoute and receives taps through onNavigateToBottomNavItem and onAddNew. Each
 * BottomNavItem's route string is compared with that route to choose selection and icon. The add
 * button holds only its own pressed flag, fed by its interaction source, which drives its scale.
 */
package com.pritario.genieapp.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.pritario.genie.component.GenieAddNewAnimation
import com.pritario.genieapp.chat.AppIcons
import com.pritario.genieapp.chat.BottomNavItem

@Composable
fun MainScreen(
    content: @Composable () -> Unit,
    onAddNew: () -> Unit,
    getCurrentRoute: () -> String?,
    onNavigateToBottomNavItem: (BottomNavItem) -> Unit
) {
    // The list is rebuilt on every recomposition. The routes "home" and "settings" must equal the
    // strings getCurrentRoute returns, or no item is shown as selected.
    val bottomNavItems = listOf(
        BottomNavItem("home", AppIcons.home(), AppIcons.homeSelected()),
        BottomNavItem("settings", AppIcons.settings(), AppIcons.settingsSelected())
    )
    Scaffold(
        bottomBar = {
            BottomNavigation(
                bottomNavItems = bottomNavItems,
                centerButton = {
                    NewScanButton(
                        modifier = it,
                        onAddNew = onAddNew,
                    )
                },
                getCurrentRoute = getCurrentRoute,
                onNavigateToBottomNavItem = onNavigateToBottomNavItem)
        },
        content = {
            content()
        }
    )
}

@Composable
fun BottomNavigation(
    bottomNavItems: List<BottomNavItem>,
    centerButton: @Composable (Modifier) -> Unit,
    getCurrentRoute: () -> String?,
    onNavigateToBottomNavItem: (BottomNavItem) -> Unit,
) {

    // Box children draw in declaration order, so the backdrop sits under the bar and the center
    // button is drawn last, on top. All three align to the bottom center inside 20dp side padding
    // and a 30dp bottom inset.
    Box(
        modifier = Modifier.padding(
            start = 20.dp,
            top = 0.dp,
            end = 20.dp,
            bottom = 30.dp
        )
    ) {

        // The backdrop is a separate box so the 8dp shadow follows the cut-corner shape under the
        // bar.
        Box(
            modifier = Modifier
                .shadow(8.dp, shape = CutCornerShape(45.dp))
                .height(75.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(MaterialTheme.colorScheme.surface)
        )

        NavigationBar(
            modifier = Modifier.align(Alignment.BottomCenter),
            containerColor = Color.Cyan,
            contentColor = Color.Cyan,
        ) {
            // The route is read once per composition of the bar, so every item compares against
            // the same value. A null route matches no item, leaving all of them unselected.
            val currentRoute = getCurrentRoute()
            bottomNavItems.forEach { navItem ->
                NavigationBarItem(
                    selected = currentRoute == navItem.route,
                    onClick = { onNavigateToBottomNavItem(navItem) },
                    icon = {
                        if (currentRoute == navItem.route) {
                            Icon(
                                navItem.selectedIcon,
                                contentDescription = "selected icon",
                            )
                        } else {
                            Icon(
                                navItem.icon,
                                contentDescription = "icon",
                            )
                        }
                    },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = MaterialTheme.colorScheme.primary,
                        indicatorColor = MaterialTheme.colorScheme.surface
                    )
                )
            }
        }

        centerButton(
            Modifier
                .align(Alignment.BottomCenter)
        )
    }
}

@Composable
private fun NewScanButton(
    modifier: Modifier,
    onAddNew: () -> Unit,
) {
    var isPressed by remember { mutableStateOf(false) }

    // The remembered source is shared by clickable, which emits into it, and the collector below.
    // A fresh instance on each recomposition would restart the effect and split the two apart.
    val interactionSource = remember { MutableInteractionSource() }

    // Shrinks the button while it is being pressed
    LaunchedEffect(interactionSource) {
        // A Press sets the flag, and any later interaction, such as Release or Cancel, clears it.
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> isPressed = true
                else -> isPressed = false
            }
        }
    }

    // With indication null there is no ripple, so the scale is the only press feedback. Scale is
    // applied after clickable, so pressing shrinks only the drawing, from 100dp to 80dp at 0.8,
    // while the touch area stays 100dp.
    GenieAddNewAnimation(
        modifier = modifier
            .size(100.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onAddNew
            )
            .scale(if (isPressed) 0.8f else 1f)
    )
}
