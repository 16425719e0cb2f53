// Stand-in for the code view library (io.github.kbiakov.codeview), which no registry here serves.
package io.github.kbiakov.codeview

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import io.github.kbiakov.codeview.adapters.Options

/**
 * Shows code monospaced in its theme's colours, with the keywords, strings and comments of Kotlin
 * code highlighted.
 */
class CodeView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun setOptions(options: Options) {
        val theme = options.theme
        typeface = Typeface.MONOSPACE
        setBackgroundColor(theme.bgContent)
        setTextColor(theme.noteColor)
        setHorizontallyScrolling(true)
        val text = SpannableString(options.code)
        // Only Kotlin is highlighted here, and any other language is drawn in plain note colour;
        // the library highlights many languages.
        if (options.language == "kotlin") {
            highlight(text, KEYWORDS, theme.keywordColor)
            highlight(text, STRINGS, theme.stringColor)
            highlight(text, COMMENTS, theme.commentColor)
        }
        setText(text)
    }

    private fun highlight(text: SpannableString, regex: Regex, color: Int) {
        regex.findAll(text).forEach {
            text.setSpan(ForegroundColorSpan(color), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    companion object {
        private val KEYWORDS = Regex("\\b(class|fun|val|var|if|else|when|for|while|return|object|interface|import|package|null|true|false|in|is|as|override|private)\\b")
        private val STRINGS = Regex("\"(\\\\.|[^\"\\\\])*\"")
        private val COMMENTS = Regex("//.*")
    }
}
