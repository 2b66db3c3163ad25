/*
 * Leveled logging calls, each taking a format string and optional args, with throwable variants
 * for debug, warning and error.
 */
package com.galtedor.core.log

interface Logger {
    fun verbose(msg: String, vararg args: Any?)
    fun debug(msg: String, vararg args: Any?)
    fun debug(throwable: Throwable?, msg: String, vararg args: Any?)
    fun info(msg: String, vararg args: Any?)
    fun warning(msg: String, vararg args: Any?)
    fun warning(throwable: Throwable?, msg: String, vararg args: Any?)
    fun error(msg: String, vararg args: Any?)
    fun error(throwable: Throwable?, msg: String, vararg args: Any?)
}
