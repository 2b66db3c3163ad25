/*
 * Runs each command at once on the calling thread, with no queuing.
 */
package com.galtedor.device.account.galtedor

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
