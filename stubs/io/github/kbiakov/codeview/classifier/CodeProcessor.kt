// Stand-in for the code view library (io.github.kbiakov.codeview), which no registry here serves.
package io.github.kbiakov.codeview.classifier

import android.content.Context

/**
 * The library trains its language classifier here. This stand-in takes the language from
 * [io.github.kbiakov.codeview.adapters.Options.withLanguage] instead, so there is nothing to load.
 */
object CodeProcessor {
    fun init(context: Context) {
    }
}
