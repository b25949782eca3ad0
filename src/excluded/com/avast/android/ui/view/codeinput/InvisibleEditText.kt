package com.avast.android.ui.view.codeinput

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.pritario.genieapp.chat.StyleDefaults

/**
 * TextInputEditText which is always visible (it, however, remains invisible).
 * We need an EditText which is always visible but invisible at the same time, in order to be able
 * to show and hide keyboard correctly.
 */
internal class InvisibleEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = StyleDefaults.editTextStyle
) : TextInputEditText(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * The field stays visible and focusable so the keyboard can be shown and hidden, but no caret
     * is drawn.
     */
    init {
        isCursorVisible = false
    }

    override fun onDraw(canvas: Canvas) {
        // Do not render any text so its invisible.
    }

    /**
     * Collapses any selection to a caret after the last character, or at 0 when text is null; the
     * nested call finds the caret already there, so it stops.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Make sure the code EditText will be always at the end
        setSelection(text?.length ?: 0)
    }
}
