/*
 * Gives each NavigationSignUpMode constant, keyed by its ordinal, a case number from 1 to 4,
 * filled once when the class is first initialized.
 */
package com.galtedor.ui.screens.home.account.signup;

import com.galtedor.ui.screens.home.cart.NavigationSignUpMode;

public final class NavigationSignUpModeSwitchMap {
    public static final int[] navigationSignUpModeOrdinals;
    
    static {
        // One slot per constant; for example FROM_CART yields 2, and unlisted constants yield 0.
        navigationSignUpModeOrdinals = new int[NavigationSignUpMode.values().length];
        navigationSignUpModeOrdinals[NavigationSignUpMode.FROM_HOME.ordinal()] = 1;
        navigationSignUpModeOrdinals[NavigationSignUpMode.FROM_CART.ordinal()] = 2;
        navigationSignUpModeOrdinals[NavigationSignUpMode.FROM_REVIEW_ORDER.ordinal()] = 3;
        navigationSignUpModeOrdinals[NavigationSignUpMode.FROM_DISCOUNT_SCREEN.ordinal()] = 4;
    }
}
