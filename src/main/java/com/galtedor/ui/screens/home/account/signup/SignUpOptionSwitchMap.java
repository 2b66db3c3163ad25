/*
 * Table from SignUpOption ordinal to case number: EMAIL is 1, then FACEBOOK, GOOGLE, TWITTER and
 * APPLE are 2 through 5.
 */
package com.galtedor.ui.screens.home.account.signup;

public final class SignUpOptionSwitchMap {
    public static final int[] signUpOptionOrdinals;
    
    static {
        // Length equals the constant count, so every ordinal is a valid index.
        signUpOptionOrdinals = new int[SignUpOption.values().length];
        signUpOptionOrdinals[SignUpOption.EMAIL.ordinal()] = 1;
        signUpOptionOrdinals[SignUpOption.FACEBOOK.ordinal()] = 2;
        signUpOptionOrdinals[SignUpOption.GOOGLE.ordinal()] = 3;
        signUpOptionOrdinals[SignUpOption.TWITTER.ordinal()] = 4;
        signUpOptionOrdinals[SignUpOption.APPLE.ordinal()] = 5;
    }
}
