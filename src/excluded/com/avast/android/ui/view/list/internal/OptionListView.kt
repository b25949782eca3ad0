/*
 * Extends MaterialButton with a mutable list of option strings and a selected index that starts at
 * 0; the selected index can be changed only inside this class.
 */
package com.avast.android.ui.view.list.internal

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.pritario.genieapp.chat.OnOptionSelectedListener

class OptionListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialButton(
    context,
    attrs,
    defStyleAttr
) {
    val options = mutableListOf<String>()
    var selectedOption = 0
        private set

    fun setOnOptionSelectedListener(onOptionSelectedListener: OnOptionSelectedListener) {
        // No-op
    }
}
