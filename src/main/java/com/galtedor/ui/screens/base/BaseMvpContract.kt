/*
 * Declares the error kinds MVP screens share; GENERAL is the only one.
 */
package com.galtedor.ui.screens.base

interface BaseMvpContract {

    enum class ErrorType {
        GENERAL
    }
}
