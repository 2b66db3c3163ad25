/*
 * Turns an error reported by a screen into the matching user-facing dialog. showError first passes
 * the throwable through mapNetworkError, which rewrites certain Facebook, Twitter and Google Play
 * services failures into UnknownHostException so they join the offline path. For GENERAL errors
 * the mapped throwable's type picks the outcome: a no-connection dialog for host and socket
 * failures, fixed or API-supplied text through the DialogDisplayer for known domain exceptions,
 * nothing for a cancelled social login, and the caller's message otherwise. Every other error type
 * shows the generic error text.
 */
package com.galtedor.ui.screens.base

import android.content.Context
import com.galtedor.R
import com.galtedor.domain.exception.InvalidEmailException
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.InvalidOrderOptionsException
import com.galtedor.domain.exception.currency.CurrencyNotSupportedException
import com.galtedor.domain.exception.social.SocialLoginCancelledException
import com.galtedor.ui.screens.dialog.NotInternetConnectionDialog
import com.dropbox.core.NetworkIOException
import com.facebook.FacebookAuthorizationException
import com.google.android.gms.common.api.ApiException
import com.twitter.sdk.android.core.TwitterAuthException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ErrorDialogHelper {
    /**
     * These SDK exception classes also cover non-network failures, so the message text or status
     * code is checked as well as the type; anything unmatched, including null, is returned
     * unchanged.
     */
    private fun mapNetworkError(throwable: Throwable?): Throwable? {
        return when {
            throwable is FacebookAuthorizationException &&
                    throwable.message?.contains("net::ERR_INTERNET_DISCONNECTED") == true -> {
                UnknownHostException()
            }

            throwable is TwitterAuthException &&
                    throwable.message?.contains("Failed to get request token") == true -> {
                UnknownHostException()
            }

            // A Google Play services ApiException counts as offline only for status code 7; other
            // codes fall through to the later branches.
            throwable is ApiException && throwable.statusCode == 7 -> {
                UnknownHostException()
            }

            else -> throwable
        }
    }

    fun showError(
        context: Context,
        dialogDisplayer: DialogDisplayer,
        errorType: BaseMvpContract.ErrorType,
        messageId: Int,
        message: String?,
        error: Throwable?,
        vararg args: Any
    ) {
        // The mapped value shadows the parameter, so every check below sees the rewritten type;
        // for example, a TwitterAuthException whose message contains "Failed to get request token"
        // becomes UnknownHostException and reaches the no-connection dialog.
        val error = mapNetworkError(error)

        if (BaseMvpContract.ErrorType.GENERAL === errorType) {
            when (error) {
                is UnknownHostException,
                is SocketTimeoutException,
                is NetworkIOException,
                is SocketException -> {
                    NotInternetConnectionDialog(context, false, false).show()
                }

                is InvalidEmailException -> {
                    // Each DialogDisplayer call in this method passes the same dlgError tag and
                    // only an OK positive button.
                    dialogDisplayer.showDialog(
                        context.getString(R.string.error),
                        context.getString(R.string.login_error),
                        context.getString(android.R.string.ok),
                        null,
                        "dlgError"
                    )
                }

                is GaltedorApiException -> when (error) {
                    is InvalidOrderOptionsException -> {
                        // InvalidOrderOptionsException is a GaltedorApiException, so it is matched
                        // first inside the nested when to get the promo-code text instead of the
                        // API message.
                        dialogDisplayer.showDialog(
                            context.getString(R.string.error),
                            context.getString(R.string.ordering_promo_code_invalid),
                            context.getString(android.R.string.ok),
                            null,
                            "dlgError"
                        )
                    }

                    else -> {
                        // This local shadows the message parameter. The API message is used when
                        // present, otherwise the generic error text.
                        val message = error.apiMessage ?: context.getString(R.string.new_error)
                        dialogDisplayer.showDialog(
                            context.getString(R.string.error),
                            message,
                            context.getString(android.R.string.ok),
                            null,
                            "dlgError"
                        )
                    }
                }

                is CurrencyNotSupportedException -> {
                    // An unsupported currency shows the generic error text rather than any message
                    // of its own.
                    dialogDisplayer.showDialog(
                        context.getString(R.string.error),
                        context.getString(R.string.new_error),
                        context.getString(android.R.string.ok),
                        null,
                        "dlgError"
                    )
                }

                is SocialLoginCancelledException -> Unit

                else -> {
                    // Unmatched errors, including a null error, show the caller-supplied message.
                    dialogDisplayer.showDialog(
                        context.getString(R.string.error),
                        message,
                        context.getString(android.R.string.ok),
                        null,
                        "dlgError"
                    )
                }
            }
        } else {
            // For non-GENERAL types the error and message arguments are ignored.
            dialogDisplayer.showDialog(
                context.getString(R.string.error),
                context.getString(R.string.new_error),
                context.getString(android.R.string.ok),
                null,
                "dlgError"
            )
        }
    }
}
