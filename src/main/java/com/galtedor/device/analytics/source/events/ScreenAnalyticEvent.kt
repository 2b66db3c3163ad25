/*
 * Enumerates the app's screens and pop-ups for screen-view tracking. Each constant takes one key
 * string, which is exposed twice, as firebaseKey and as appSeeKey. Both tracking targets therefore
 * always receive identical names. The first-order funnel mapping reads these constants to decide
 * which screens advance a user's first order.
 */
package com.galtedor.device.analytics.source.events

/**
 * eventKey is a plain constructor parameter, not a property, so it can only be read through the
 * two key properties.
 */
enum class ScreenAnalyticEvent(
    eventKey: String
) {

    ABOUT(
        eventKey = "about"
    ),

    ACCOUNT(
        eventKey = "account"
    ),

    ADDRESS(
        eventKey = "address"
    ),

    ADJUST_PHOTO(
        eventKey = "adjust_photo"
    ),

    ALBUM_EDITOR_MULTIPLE_SHEETS_ZOOM_LEVEL(
        eventKey = "album_editor_multiple_sheets_zoom_level"
    ),

    ALBUM_EDITOR_ONE_SHEET_ZOOM_LEVEL(
        eventKey = "album_editor_one_sheet_zoom_level"
    ),

    ALBUM_PRODUCT_DESCRIPTION(
        eventKey = "album_product_description"
    ),

    /**
     * This screen and SINGLE_PRINT_PRODUCT_SELECT_SIZE both map to the create-project funnel step.
     */
    ALBUM_PRODUCT_SELECT_SIZE(
        eventKey = "album_product_select_size"
    ),

    ALBUM_REVIEW(
        eventKey = "album_review"
    ),

    CART(
        eventKey = "cart"
    ),

    CONTACT_US(
        eventKey = "contact_us"
    ),

    EDIT_ADDRESS(
        eventKey = "edit_address"
    ),

    FORGOT_PASSWORD(
        eventKey = "forgot_password"
    ),

    FREE_ORDERS(
        eventKey = "free_orders"
    ),

    HOME(
        eventKey = "home"
    ),

    LOGIN(
        eventKey = "login"
    ),

    MENU(
        eventKey = "menu"
    ),

    ONBOARDING_LANGUAGE(
        eventKey = "onboarding_language"
    ),

    ONBOARDING_LOCATION(
        eventKey = "onboarding_location"
    ),

    ONBOARDING_WELCOME(
        eventKey = "onboarding_welcome"
    ),

    ORDER_CONFIRMATION(
        eventKey = "order_confirmation"
    ),

    ORDER_DETAILS(
        eventKey = "order_details"
    ),

    ORDER_REVIEW(
        eventKey = "order_review"
    ),

    ORDERS(
        eventKey = "orders"
    ),

    PAYMENT_METHOD(
        eventKey = "payment_method"
    ),

    POLICY(
        eventKey = "policy"
    ),

    /**
     * Pop-up keys drop the POP_UP prefix, so this one is reported as "first_opinion".
     */
    POP_UP_FIRST_OPINION(
        eventKey = "first_opinion"
    ),

    POP_UP_NEGATIVE_OPINION(
        eventKey = "negative_opinion"
    ),

    POP_UP_THANK_YOU(
        eventKey = "thank_you"
    ),

    PRODUCT_CREATION(
        eventKey = "product_creation"
    ),

    PROJECTS(
        eventKey = "projects"
    ),

    /**
     * Visiting this screen marks the import-photos funnel step.
     */
    SELECT_PHOTOS(
        eventKey = "select_photos"
    ),

    SETTINGS(
        eventKey = "settings"
    ),

    /**
     * Settings sub-screen keys omit the settings prefix and send only "countries", "currencies" or
     * "languages".
     */
    SETTINGS_COUNTRIES(
        eventKey = "countries"
    ),

    SETTINGS_CURRENCIES(
        eventKey = "currencies"
    ),

    SETTINGS_LANGUAGES(
        eventKey = "languages"
    ),

    SIGNUP(
        eventKey = "signup"
    ),

    SINGLE_PRINT_EDITOR_MULTIPLE_SHEETS_ZOOM_LEVEL(
        eventKey = "single_print_editor_multiple_sheets_zoom_level"
    ),

    SINGLE_PRINT_EDITOR_ONE_SHEET_ZOOM_LEVEL(
        eventKey = "single_print_editor_one_sheet_zoom_level"
    ),

    SINGLE_PRINT_PRODUCT_DESCRIPTION(
        eventKey = "single_print_product_description"
    ),

    SINGLE_PRINT_PRODUCT_SELECT_SIZE(
        eventKey = "single_print_product_select_size"
    ),

    SINGLE_PRINT_REVIEW(
        eventKey = "single_print_review"
    ),

    START(
        eventKey = "start"
    ),

    TERMS_AND_CONDITIONS(
        eventKey = "terms_and_conditions"
    );

    /**
     * Both properties copy the same parameter, so giving one tool a different name needs a
     * separate constructor value.
     */
    val firebaseKey = eventKey

    val appSeeKey = eventKey

}
