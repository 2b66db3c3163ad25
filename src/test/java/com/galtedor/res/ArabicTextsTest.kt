package com.galtedor.res

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

// Texts: every string and plural a user reads has an Arabic text in values-ar, the app's ar_KW language,
// written in Arabic. Names, codes and ids are marked translatable="false" in values/strings.xml, and a format-only
// string (no word beside its placeholders) needs none; values-ar holds nothing English lacks or keeps untranslated.
class ArabicTextsTest {

    private val res = File("../../src/main/res")

    @Test
    fun everyTextAUserReadsHasArabic() {
        val english = texts("values")
        val arabic = texts("values-ar")
        val read = english.filter { (_, text) -> text.first != "false" && Regex("""\p{L}""").containsMatchIn(words(text.second)) }
        val faults = (read.keys - arabic.keys).map { "$it has no Arabic" } +
            (arabic.keys - read.keys).map { "$it is in Arabic, not read in English" } +
            arabic.filter { (_, text) -> !Regex("""\p{IsArabic}""").containsMatchIn(text.second) }.keys.map { "$it is not Arabic" }
        assertEquals(emptyList<String>(), faults)
    }

    /** Name to its translatable attribute and its text (a plural's forms joined), from strings.xml and plurals.xml. */
    private fun texts(folder: String): Map<String, Pair<String, String>> {
        val strings = Regex("""<string name="(\w+)"( translatable="(\w+)")?>(.*?)</string>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(res.resolve("$folder/strings.xml").readText())
            .associate { it.groupValues[1] to (it.groupValues[3] to it.groupValues[4]) }
        val plurals = Regex("""<plurals name="(\w+)">(.*?)</plurals>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(res.resolve("$folder/plurals.xml").readText())
            .associate { it.groupValues[1] to ("" to it.groupValues[2].replace(Regex("<[^>]*>"), " ")) }
        return strings + plurals
    }

    /** The text less its placeholders and escapes. */
    private fun words(text: String) = text.replace(Regex("""%(\d+\$)?[a-zA-Z]|%%|\\[nt'"]"""), "")
}
