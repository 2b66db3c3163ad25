/*
 * Shared pool of reusable Matrix objects, where both obtain and recycle lock on the class object.
 * Recycled matrices come back with their old values, not reset.
 */
package com.galtedor.ui.utils

import android.graphics.Matrix
import java.util.LinkedList

class MatrixPool {
    companion object {
        private val LOCK = MatrixPool::class.java
        private val pool = LinkedList<Matrix>()

        fun obtain(): Matrix {
            return synchronized(LOCK) {
                if (!pool.isEmpty()) pool.removeAt(0) else Matrix()
            }
        }

        fun recycle(matrix: Matrix) {
            synchronized(LOCK) {
                // The contains check keeps a matrix that is recycled twice from being handed to
                // two callers.
                if (!pool.contains(matrix))
                    pool.add(matrix)
            }
        }
    }
}
