package com.galtedor

// App start: App.onCreate with the real Koin modules; every definition of the root scope resolves.
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.GlobalContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.error.DefinitionParameterException
import org.koin.core.error.InstanceCreationException
import org.robolectric.RuntimeEnvironment
import kotlin.reflect.KClass

@OptIn(KoinInternal::class)
@RunWith(BackendRunner::class)
class AppStartTest {

    @Test
    fun everyDefinitionResolves() {
        assertEquals(App.instance, RuntimeEnvironment.getApplication())
        val koin = GlobalContext.get()
        val failures = koin.scopeRegistry.rootScope._scopeDefinition.definitions.mapNotNull { definition: BeanDefinition<*> ->
            try {
                @Suppress("UNCHECKED_CAST")
                koin.get(definition.primaryType as KClass<Any>, definition.qualifier, null)
                null
            } catch (e: InstanceCreationException) {
                // Only a definition that itself reads its parameters may be skipped.
                if (e.cause is DefinitionParameterException) null else "$definition: ${generateSequence(e as Throwable) { it.cause }.last()}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
