/*
 * Gives each server-configured URL or flag a constant paired with the string key used to look it
 * up. Callers pass a constant, and code such as PreferencesHelper.getUrl reads the value stored
 * under it. XtifyNotifier, for example, uses NATIVE_HOME_URL to decide which screen to open. The
 * constants carry no behaviour beyond returning their key.
 */
package com.veltatia.avios.za.core.utils;

/**
 * Keys are matched as exact, case-sensitive strings, so changing a key's spelling or case breaks
 * lookups of the value stored under it.
 */
public enum AviosUrlKeys {

    /**
     * The keys do not always follow the constant names. AMS_BANNER_URL maps to
     * "amsFlightSearchMWUrl" and MY_ACCOUNT_URL to "myAccount", so search by the key string when
     * tracing a server field. Inserting a constant in the middle shifts the ordinal() and values()
     * order of those after it.
     */
    REMOVE_HEADER_JS("removeHeaderJS"), REMOVE_HEADER_LINKS("removeHeaderLinks"), REPLACE_DOMAIN_FOR_REQUEST(
            "replaceDomainForRequest"), LOGIN_WS_URL("loginWSUrl"), LOGOUT_WS_URL("logoutWSUrl"), NEW_COLLECT_WS_URL(
            "newCollectWSUrl"), TESCO_STORE_FINDER_WS_URL("tescoStoreFinderWSUrl"), TESCO_STORE_DETAILS_WS_URL(
            "tescoStoreDetailWSUrl"), TESCO_STORE_FINDER_COORD_WS_URL("tescoStoreFinderCoordWSUrl"), SHELL_STORE_FINDER_WS_URL(
            "shellStoreFinderWSUrl"), SHELL_STORE_FINDER_COORD_WS_URL("shellStoreFinderCoordWSUrl"), PICK_N_PAY_STORE_FINDER_WS_URL(
            "pickNPayStoreFinderWSUrl"), BP_STORE_FINDER_WS_URL("bpStoreFinderWSUrl"), CALCULATOR_WS_URL(
            "calculatorWSUrl"), COLLECT_CALCULATOR_WS_URL("collectCalulatorWSUrl"), MY_ACCOUNT_URL("myAccount"), MY_ACCOUNT_STMT_MW_URL(
            "myAccountStmtMWUrl"), MY_ACCOUNT_UPDATE_DETAILS_MW_URL("myAccountUpdateDetailsMWUrl"), MY_ACCOUNT_PREFERENCES_MW_URL(
            "myAccountPreferencesMWUrl"), FORGOT_USER_NAME_MW_URL("forgotUserNameMWUrl"), FORGOT_PASSWORD_MW_URL(
            "forgotPasswordMWUrl"), PRIVACYS_MW_URL("privacysMWUrl"), TERMS_MW_URL("termsMWUrl"), CONTACT_US_MW_URL(
            "contactUsMWUrl"), FIND_FLIGHT_MW_URL("findFlightMWUrl"), BASKET_MW_URL("basketMWUrl"), JOIN_AVIONS_NEW_MW_URL(
            "joinAvionsNewMWUrl"), JOIN_AVIONS_MEMBER_MW_URL("joinAvionsMemberMWUrl"), REDEEM_FLIGHTS_MW_URL(
            "redeemFlightsMWUrl"), REDEEM_HOTELS_MW_URL("redeemHotelsMWUrl"), FAQ_TOOL_MW_URL("faqToolMWUrl"), TWITTER_URL(
            "twitterUrl"), FACEBOOK_URL("facebookUrl"), WHERE_WE_FLY_MW_URL("whereWeFlyMWUrl"), FEEDBACK_MW_URL(
            "feedBackMWUrl"), ABOUT_MW_URL("aboutUsMWUrl"), AMS_BANNER_URL("amsFlightSearchMWUrl"), GVA_BANNER_URL(
            "gvaFlightSearchMWUrl"), NCE_BANNER_URL("nceFlightSearchMWUrl"), PICK_N_PAY_URL("PickNPayUrl"), AVIOS_CC_URL(
            "AviosCreditCardUrl"), AVIS_CAR_RENTAL_URL("AvisCarRentalUrl"), BRITISH_AIRWAYS_URL("BritishAirwaysUrl"), IBERIA_URL(
            "IberiaUrl"), SOTHEBYS_URL("SothebysUrl"), BP_URL("BPUrl"), BANNERS_WS_URL("bannersWSUrl"), NATIVE_LOGIN_URL(
            "nativeLogin"), NATIVE_HOME_URL("nativeHome"), NATIVE_TESCO_STORE_LOC("tescoStoreLoc"), NATIVE_SHELL_STORE_LOC(
            "shellStoreLoc"), NATIVE_CALCULATOR("calculator"), RATE_THIS_APP_URL("rateThisAppMWUrl"), ACTIVATE_CARD_URL(
            "activateCard"), PAYMENT_CANCEL("cyberCancelAbsUrl"), STORE_WS_URL("storeWSUrl"), NATIVE_NEW_USER_JOIN(
            "newUserJoin"), LOGIN_DO_BACKGROUND("doBackgroundLogin"), MY_ACCOUNT_NATIVE("myAccountNativePage"), TERMS_COND_CALC(
            "termsCondCalcMWUrl"), NATIVE_DO_LOGIN("doLoginNativeSide");

    /**
     * Set once by the constructor; no setter exists, so each constant keeps its key.
     */
    private String key;

    /**
     * Enum constructors can only be called by the constant declarations above.
     */
    private AviosUrlKeys(String key) {
        this.key = key;
    }

    /**
     * Getter for key.
     * 
     * @return the key
     */
    public String getKey() {
        // Returns the raw key. Turning a key string back into a constant would mean scanning
        // values().
        return key;
    }

}
