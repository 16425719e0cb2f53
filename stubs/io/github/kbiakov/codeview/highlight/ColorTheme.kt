// Stand-in for the code view library (io.github.kbiakov.codeview), which no registry here serves.
package io.github.kbiakov.codeview.highlight

/**
 * The colours a code view draws with.
 */
enum class ColorTheme(
    val bgContent: Int,
    val noteColor: Int,
    val keywordColor: Int,
    val stringColor: Int,
    val commentColor: Int
) {
    /**
     * Only Monokai exists here; the library offers several themes.
     */
    MONOKAI(0xFF272822.toInt(), 0xFFF8F8F2.toInt(), 0xFFF92672.toInt(), 0xFFE6DB74.toInt(), 0xFF75715E.toInt())
}
