// Stand-in for the code view library (io.github.kbiakov.codeview), which no registry here serves.
package io.github.kbiakov.codeview.adapters

import android.content.Context
import io.github.kbiakov.codeview.highlight.ColorTheme

/**
 * What a code view shows and how: the code, its language and the colour theme.
 */
class Options {
    var code: String = ""
        private set
    var language: String? = null
        private set
    var theme: ColorTheme = ColorTheme.MONOKAI
        private set

    fun withCode(code: String): Options = apply { this.code = code }

    fun withLanguage(language: String): Options = apply { this.language = language }

    fun withTheme(theme: ColorTheme): Options = apply { this.theme = theme }

    object Default {
        /**
         * The context is ignored here, whereas the library's Options keeps it.
         */
        fun get(context: Context): Options = Options()
    }
}
