package com.galtedor.res

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

// Texts: every string or plural that the code formats with arguments (getString, getQuantityString,
// String.format, .format) has as many placeholders as the call passes; a placeholder too many throws
// MissingFormatArgumentException on screen.
class FormatArgumentsTest {

    private val main = File("../../src/main")

    @Test
    fun callsPassWhatTheirStringsAsk() {
        val faults = main.resolve("java").walk().filter { it.extension == "kt" || it.extension == "java" }
            .flatMap { file -> calls(file.readText()).map { (name, passed) -> Triple(file.name, name, passed) } }
            .filter { (_, name, passed) -> placeholders[name] != null && placeholders[name] != passed }
            .map { (file, name, passed) -> "$file: $name asks ${placeholders[name]}, passed $passed" }
            .distinct().toList()
        assertEquals(emptyList<String>(), faults)
    }

    // The Arabic texts take the arguments their English ones take, so a call that suits English suits Arabic.
    @Test
    fun arabicTextsTakeTheEnglishArguments() {
        val faults = argumentsIn("values-ar").filter { (name, count) -> placeholders[name] != count }
            .map { (name, count) -> "$name takes $count in Arabic, ${placeholders[name]} in English" }
        assertEquals(emptyList<String>(), faults)
    }

    /** Resource name to how many arguments its text takes (the most any plural form takes). */
    private val placeholders: Map<String, Int> by lazy { argumentsIn("values") }

    private fun argumentsIn(folder: String): Map<String, Int> {
        val values = main.resolve("res/$folder")
        val strings = Regex("""<string name="(\w+)"[^>]*>(.*?)</string>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(values.resolve("strings.xml").readText()).map { it.groupValues[1] to listOf(it.groupValues[2]) }
        val plurals = Regex("""<plurals name="(\w+)">(.*?)</plurals>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(values.resolve("plurals.xml").readText())
            .map { m -> m.groupValues[1] to Regex("<item[^>]*>(.*?)</item>", RegexOption.DOT_MATCHES_ALL).findAll(m.groupValues[2]).map { it.groupValues[1] }.toList() }
        return (strings + plurals).associate { (name, texts) -> name to texts.maxOf(::argumentCount) }
    }

    /** The names the code gives by number (R's values pinned in public.xml). */
    private val numbered: Map<String, String> by lazy {
        Regex("""type="(?:string|plurals)" name="(\w+)" id="0x(\w+)"""")
            .findAll(main.resolve("res/values/public.xml").readText())
            .associate { it.groupValues[2].toLong(16).toString() to it.groupValues[1] }
    }

    private fun argumentCount(text: String): Int {
        val positional = Regex("""%(\d+)\$""").findAll(text).map { it.groupValues[1].toInt() }.maxOrNull() ?: 0
        val plain = Regex("""%(?!\d+\$)(?!%)[a-zA-Z]""").findAll(text.replace("%%", "")).count()
        return positional + plain
    }

    private val resource = """(?:[\w.]*\.)?R\.(?:string|plurals)\.(\w+)|(21\d{8})"""

    private fun nameOf(arg: String): String? = Regex(resource).matchEntire(arg.trim())
        ?.let { m -> m.groupValues[1].ifEmpty { numbered[m.groupValues[2]] } }

    /** Each formatting call on a string resource in [source], with the number of format arguments it passes. */
    private fun calls(source: String): List<Pair<String, Int>> {
        val found = mutableListOf<Pair<String, Int>>()
        Regex("""\b(getString|getQuantityString)\s*\(""").findAll(source).forEach { call ->
            val args = arguments(source, call.range.last)
            val name = args.firstOrNull()?.let(::nameOf) ?: return@forEach
            val passed = args.size - if (call.groupValues[1] == "getString") 1 else 2
            if (passed > 0) found += name to passed
        }
        // A text read bare and formatted after: String.format(getString(x), a) or getString(x).format(a).
        Regex("""String\.format\s*\(""").findAll(source).forEach { call ->
            val args = arguments(source, call.range.last)
            val template = args.firstOrNull()?.let { Regex("""getString\((.*)\)""").find(it) } ?: return@forEach
            nameOf(template.groupValues[1])?.let { found += it to args.size - 1 }
        }
        Regex("""getString\(\s*($resource)\s*\)\.format\(""").findAll(source).forEach { call ->
            nameOf(call.groupValues[1])?.let { found += it to arguments(source, call.range.last).size }
        }
        return found
    }

    /** The top-level arguments of the call whose "(" is at [open]. */
    private fun arguments(source: String, open: Int): List<String> {
        val args = mutableListOf<String>()
        val current = StringBuilder()
        var depth = 0
        var i = open
        while (i < source.length) {
            val c = source[i]
            when {
                c == '"' -> {
                    val end = generateSequence(i + 1) { it + 1 }.first { source[it] == '"' && source[it - 1] != '\\' }
                    current.append(source, i, end + 1)
                    i = end
                }
                c in "([{" -> { if (depth++ > 0) current.append(c) }
                c in ")]}" -> {
                    if (--depth == 0) return (args + current.toString()).filter { it.isNotBlank() }
                    current.append(c)
                }
                c == ',' && depth == 1 -> { args += current.toString(); current.clear() }
                else -> current.append(c)
            }
            i++
        }
        return args
    }
}
