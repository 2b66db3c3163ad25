/*
 * Empty parameters, since CreateGuestUser needs no input beyond its injected dependencies.
 */
package com.galtedor.domain.interactor.login

class CreateGuestUserParams
