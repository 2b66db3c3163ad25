package com.galtedor.core.log

// The names callers reach the one shared LogManager by.

fun LogManager.Companion.getInstance(): LogManager = instance
fun LogManager.Companion.instance(): LogManager = instance
fun LogManager.Companion.get(): LogManager = instance
fun LogManager.Companion.getLoggerFactory(): LogManager = instance
val LogManager.Companion.loggerFactory: LogManager get() = instance
fun LogManager.Companion.loggerFactory(): LogManager = instance
fun LogManager.Companion.registry(): LogManager = instance
val LogManager.Companion.loggers: LogManager get() = instance
fun LogManager.Companion.loggers(): LogManager = instance
fun LogManager.Companion.getLoggers(): LogManager = instance
val LogManager.Companion.logger: LogManager get() = instance
fun LogManager.Companion.logger(): LogManager = instance
fun LogManager.Companion.getLogger(): LogManager = instance

fun LogManager.withTag(tag: String): Log2 = get(tag)
