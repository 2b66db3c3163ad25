package com.galtedor.res

import com.galtedor.BackendRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

// Every screen a navigation graph names (src/main/res/xml) is a class of the build, so navigating
// to it cannot throw ClassNotFoundException.
@RunWith(BackendRunner::class)
class NavGraphsTest {

    @Test
    fun everyClassAGraphNamesIsBuilt() {
        val name = Regex("""<(fragment|dialog|activity)\b[^>]*\sandroid:name="([^"]+)"""")
        val missing = File("../../src/main/res/xml").listFiles()!!
            .filter { it.readText().contains("<navigation") }
            .flatMap { graph -> name.findAll(graph.readText()).map { graph.name to it.groupValues[2] } }
            .filter { (_, className) -> runCatching { Class.forName(className) }.isFailure }
        assertEquals("", missing.joinToString("\n") { (graph, className) -> "$graph: $className" })
    }
}
