/*
 * Turns a LoginSource constant, by its ordinal, into a case number from 1 to 6 that stays the same
 * even if the enum's constants are reordered, since ordinal() is read when the table is built.
 */
package com.galtedor.ui.screens.home.account.auth;

import com.galtedor.domain.model.profile.LoginSource;

public final class LoginSourceSwitchMap {
    public static final int[] loginSourceOrdinals;
    
    static {
        // Any LoginSource not assigned below reads as 0.
        loginSourceOrdinals = new int[LoginSource.values().length];
        loginSourceOrdinals[LoginSource.GALTEDOR.ordinal()] = 1;
        loginSourceOrdinals[LoginSource.GUEST.ordinal()] = 2;
        loginSourceOrdinals[LoginSource.FACEBOOK.ordinal()] = 3;
        loginSourceOrdinals[LoginSource.GOOGLE.ordinal()] = 4;
        loginSourceOrdinals[LoginSource.TWITTER.ordinal()] = 5;
        loginSourceOrdinals[LoginSource.APPLE.ordinal()] = 6;
    }
}
