package com.pritario.genieapp.chat

import android.content.Context
import android.text.Annotation
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

/** Reads string resources for view models and screens that are handed a provider instead of a Context. */
class ResourcesProvider(private val context: Context) {
    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    /** The styled string as plain text, each `<annotation key="value">` span becoming a string annotation. */
    fun getText(@StringRes id: Int): AnnotatedString {
        val text = context.resources.getText(id)
        return buildAnnotatedString {
            append(text.toString())
            if (text is Spanned) {
                text.getSpans(0, text.length, Annotation::class.java).forEach {
                    addStringAnnotation(it.key, it.value, text.getSpanStart(it), text.getSpanEnd(it))
                }
            }
        }
    }
}
