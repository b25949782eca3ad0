package com.avast.android.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.avast.android.ui.enums.ButtonsOrientation
import com.google.android.material.button.MaterialButton
import com.pritario.genieapp.chat.ActionDispatcher
import com.pritario.genieapp.chat.ActionMenuPopup
import com.pritario.genieapp.chat.ButtonsGroupIds
import com.pritario.genieapp.chat.ButtonsGroupLayouts
import java.util.Locale

/**
 * A group of primary, secondary and a menu button.
 */
class ButtonsGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to vertical until setProperLayout stores the chosen id; updateButtonLayout reads it
     * to decide whether sizes need adjusting.
     */
    private var orientation = ButtonsOrientation.VERTICAL.id

    private var buttonFlow: Flow? = null
    private var primaryButton: MaterialButton? = null
    private var secondaryButton: MaterialButton? = null
    private var menuButton: MaterialButton? = null
    private var secondaryTextButton: MaterialButton? = null
    private var menuHelper: ActionMenuPopup? = null

    /**
     * Maps menu item ids to their actions for onMenuItemClicked. It is cleared together with the
     * menu so an old id cannot dispatch an action that is no longer shown.
     */
    private val actionsById: SparseArray<ButtonAction> = SparseArray()

    /**
     * Sets on click listener to the primary button.
     *
     * @param listener The on click listener to be attached to the button.
     */
    var primaryButtonOnClickListener: OnClickListener? = null
        set(listener) {
            // The enabled state follows the listener, so a null listener also disables the button.
            // Setting isPrimaryButtonEnabled afterwards overrides this.
            primaryButton?.setOnClickListener(listener)
            isPrimaryButtonEnabled = (listener != null)
            field = listener
        }

    /**
     * Enables or disables the primary button.
     *
     * @param enabled Should the button be enabled
     */
    var isPrimaryButtonEnabled: Boolean = true
        set(enabled) {
            field = enabled
            primaryButton?.isEnabled = enabled
        }

    /**
     * Sets the text label for the primary button.
     *
     * @param text the text for the primary button
     */
    var primaryButtonText: CharSequence? = null
        set(text) {
            // Before setProperLayout has inflated the buttons, the value is dropped, not stored,
            // so text must be set after the layout. Null or empty text hides the button with GONE.
            if (primaryButton == null) return
            field = text
            primaryButton?.text = text
            setPrimaryButtonVisible(!TextUtils.isEmpty(text))
        }

    /**
     * Enables or disables the secondary button.
     *
     * @param enabled Should the button be enabled
     */
    var isSecondaryButtonEnabled: Boolean = true
        set(enabled) {
            field = enabled
            secondaryButton?.isEnabled = enabled
        }

    /**
     * Sets the text label for the secondary button.
     *
     * @param text the text for the secondary button
     */
    var secondaryButtonText: CharSequence? = null
        set(text) {
            // Same rule as the primary text: ignored until inflated, and empty text hides the
            // button.
            if (secondaryButton == null) return
            field = text
            secondaryButton?.text = text
            setSecondaryButtonVisible(!TextUtils.isEmpty(text))
        }

    /**
     * Sets on click listener to the secondary button.
     *
     * @param listener The on click listener to be attached to the button.
     */
    var secondaryButtonOnClickListener: OnClickListener? = null
        set(listener) {
            secondaryButton?.setOnClickListener(listener)
            isSecondaryButtonEnabled = (listener != null)
            field = listener
        }

    /**
     * Enables or disables the secondary text button.
     *
     * @param enabled Should the button be enabled
     */
    var isSecondaryTextButtonEnabled: Boolean = true
        set(enabled) {
            field = enabled
            secondaryTextButton?.isEnabled = enabled
        }

    /**
     * Sets the text label for the secondary text button.
     *
     * @param text the text for the secondary text button
     */
    var secondaryTextButtonText: CharSequence? = null
        set(text) {
            // Same rule as the primary text: ignored until inflated, and empty text hides the
            // button.
            if (secondaryTextButton == null) return
            field = text
            secondaryTextButton?.text = text
            setSecondaryTextButtonVisible(!TextUtils.isEmpty(text))
        }

    /**
     * Enables or disables the menu button.
     *
     * @param enabled Should the button be enabled
     */
    var isMenuButtonEnabled: Boolean = true
        set(enabled) {
            field = enabled
            menuButton?.isEnabled = enabled
        }

    /**
     * Sets on click listener to the secondary text button.
     *
     * @param listener The on click listener to be attached to the button.
     */
    var secondaryTextButtonOnClickListener: OnClickListener? = null
        set(listener) {
            secondaryTextButton?.setOnClickListener(listener)
            isSecondaryTextButtonEnabled = (listener != null)
            field = listener
        }

    /**
     * The listener for the action menu items.
     */
    fun setMenuActionListener(listener: ActionListener?) {
        // The menu button is enabled only while a listener is present. Clearing the listener also
        // detaches the popup's item click handler.
        menuButton?.isEnabled = (listener != null)
        if (listener != null) {
            menuHelper?.setOnMenuItemClickListener { item -> onMenuItemClicked(item) }
        } else {
            menuHelper?.setOnMenuItemClickListener(null)
        }
    }

    /**
     * Sets and shows the action items for the menu.
     *
     * If there are no actions, the button is hidden.
     *
     * @param actions the items for the menu button
     */
    fun setMenuActionItems(vararg actions: ButtonAction) {
        val menu: Menu? = menuHelper?.getMenu()
        // Both the id map and the menu are cleared before any new items are added.
        actionsById.clear()
        menu?.clear()
        // No actions hides the menu button. Either way the primary and secondary sizing is
        // recomputed afterwards.
        if (actions.isNotEmpty()) {
            // Each item's id is its index, which the map resolves back to its action.
            actions.forEachIndexed { index, action ->
                menu?.add(Menu.NONE, index, Menu.NONE, action.toString())
                actionsById.put(index, action)
            }
            menuButton?.visibility = View.VISIBLE
        } else {
            menuButton?.visibility = View.GONE
        }
        updateButtonLayout()
    }

    /**
     * Inflates the chosen layout into this group and takes every button reference from it. The
     * popup is rebuilt around the new menu button.
     */
    fun setProperLayout(orientation: Int) {
        this.orientation = orientation
        val layout: ConstraintLayout = if (orientation == ButtonsOrientation.VERTICAL.id) {
            View.inflate(context, ButtonsGroupLayouts.vertical, this) as ConstraintLayout
        } else {
            View.inflate(context, ButtonsGroupLayouts.horizontal, this) as ConstraintLayout
        }
        secondaryButton = layout.findViewById(ButtonsGroupIds.secondaryButton)
        secondaryTextButton = layout.findViewById(ButtonsGroupIds.secondaryTextButton)
        primaryButton = layout.findViewById(ButtonsGroupIds.primaryButton)
        menuButton = layout.findViewById(ButtonsGroupIds.menuButton)
        buttonFlow = layout.findViewById(ButtonsGroupIds.buttonsFlow)

        // The RTL bias applies only to the horizontal layout. The vertical flow is left as
        // inflated.
        if (orientation == ButtonsOrientation.HORIZONTAL.id) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL
            ) {
                // in RTL the start of the flow is on the right side
                buttonFlow?.setHorizontalBias(1f)
            }
        }

        // The inflated layout must contain the menu button id, or this throws.
        menuHelper = ActionMenuPopup(context, menuButton!!)
        menuButton?.setOnClickListener { onMenuButtonClick(it) }
    }

    private fun onMenuButtonClick(view: View?) {
        menuHelper?.show()
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        // An id that is not in the map yields null here. The click always counts as handled.
        ActionDispatcher.dispatch(actionsById[item.itemId])
        return true
    }

    private fun setPrimaryButtonVisible(visible: Boolean) {
        primaryButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setSecondaryButtonVisible(visible: Boolean) {
        secondaryButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setSecondaryTextButtonVisible(visible: Boolean) {
        secondaryTextButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Updates the layout of the primary and secondary button depending on which of them is visible.
     */
    private fun updateButtonLayout() {
        // The vertical layout needs no adjustment, so only the horizontal layout reaches the calls
        // below.
        if (orientation == ButtonsOrientation.VERTICAL.id) {
            return
        }
        val primaryVisible: Boolean = primaryButton?.visibility == View.VISIBLE
        val secondaryVisible: Boolean = secondaryButton?.visibility == View.VISIBLE
        // A button gets fixed-size mode only when it is the sole visible one of primary and
        // secondary. When both or neither are visible, both get mode 0.
        setViewLayoutMode(primaryButton, primaryVisible && !secondaryVisible)
        setViewLayoutMode(secondaryButton, !primaryVisible && secondaryVisible)
    }

    private fun setViewLayoutMode(view: View?, fixedSize: Boolean) {
        // Requires the button to be inflated. Only a non-vertical orientation gets here, and
        // setProperLayout sets that.
        val params = view!!.layoutParams as ConstraintLayout.LayoutParams
        if (fixedSize) {
            params.P = 1
        } else {
            params.P = 0
        }
        // Reassigning the params applies the change before the relayout request.
        view.layoutParams = params
        view.requestLayout()
    }

    abstract class ButtonAction

    /**
     * Listener for the action menu items.
     */
    interface ActionListener
}
