/*
 * Holds the app configuration that Jackson binds from JSON. Keys come from the @JsonProperty names
 * on the setters, or from the bean property name where a setter has none, and unknown keys are
 * ignored at every level. A missing key keeps the field's initial value. Most setters also turn an
 * explicit JSON null into an empty string, an empty array or a fresh nested object. As a result,
 * getMain and RestrictedCountries.getName are the only getters here that can return null.
 */
package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The app's configuration, read with Jackson from the config asset: feature flags and addresses
 * (main, with the registration config inside) and the payment part. A key that is missing keeps
 * its default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig {

    /**
     * Has no initial value, so it stays null when the JSON has no main key, unlike payment.
     */
    private MainConfig main;
    /**
     * Starts as a default object, so getPayment is non-null even when the JSON has no payment key.
     */
    private PaymentConfig payment = new PaymentConfig();

    public MainConfig getMain() {
        return main;
    }

    /**
     * Stores null as given; no default is put in its place.
     */
    public void setMain(MainConfig main) {
        this.main = main;
    }

    public PaymentConfig getPayment() {
        return payment;
    }

    public void setPayment(PaymentConfig payment) {
        // An explicit null gives the same result as a missing key: a PaymentConfig with haveCasino
        // false.
        this.payment = payment != null ? payment : new PaymentConfig();
    }

    /**
     * Nested classes are static so Jackson can create them without an enclosing AppConfig
     * instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainConfig {

        /**
         * Each initial value applies only when its key is absent; the setters turn an explicit
         * null into "", not into this value.
         */
        private String serverUrl = "http://127.0.0.1:8080/";
        private String socketUrl = "ws://127.0.0.1:8081/";
        private String imagesUrl = "http://127.0.0.1:8080/images/";
        private String liveChatUrl = "";
        private String gamStopWebPageUrl = "";
        /**
         * One language when the key is missing, but an explicit null becomes an empty array, so no
         * languages are offered at all.
         */
        private String[] availableLanguagesArray = {"en"};
        private boolean serverSpring = false;
        private boolean showCashout = false;
        private boolean showMax = false;
        private boolean superBetEnabled = false;
        /**
         * The Java name is spelled conter, but the JSON key set on its setter is
         * counter_offer_enabled.
         */
        private boolean conterOfferEnabled = false;
        /**
         * Together with registrationEnabled, one of the only two flags here that start as true.
         */
        private boolean allowTimeFormatChange = true;
        private boolean defaultTimeFormat12 = false;
        private boolean changePasswordEnabled = false;
        private boolean depositLimits = false;
        private boolean haveLiveChat = false;
        private boolean haveMessages = false;
        private boolean haveOurApps = false;
        private boolean haveSelfExclusion = false;
        private boolean haveTimeOut = false;
        private boolean haveUKGC = false;
        private boolean haveVerifyAccount = false;
        /**
         * Starts non-null, so getRegistrationConfig works even when the JSON has no
         * registration_config key.
         */
        private RegistrationConfig registrationConfig = new RegistrationConfig();

        /**
         * Address of the server's requests (the stand-in on this machine by default).
         */
        public String getServerUrl() {
            return serverUrl;
        }

        /**
         * Jackson reads this value from the snake_case key named here, not from serverUrl.
         */
        @JsonProperty("server_url")
        public void setServerUrl(String serverUrl) {
            // Null becomes "", not the initial address, so a JSON null clears the server address.
            this.serverUrl = serverUrl != null ? serverUrl : "";
        }

        /**
         * Address of the server's push socket.
         */
        public String getSocketUrl() {
            return socketUrl;
        }

        @JsonProperty("socket_url")
        public void setSocketUrl(String socketUrl) {
            // Same null rule as the server address: null gives "".
            this.socketUrl = socketUrl != null ? socketUrl : "";
        }

        /**
         * Where sport and flag images are served, as images/<alias>.png.
         */
        public String getImagesUrl() {
            return imagesUrl;
        }

        @JsonProperty("images_url")
        public void setImagesUrl(String imagesUrl) {
            this.imagesUrl = imagesUrl != null ? imagesUrl : "";
        }

        public String getLiveChatUrl() {
            return liveChatUrl;
        }

        @JsonProperty("live_chat_url")
        public void setLiveChatUrl(String liveChatUrl) {
            this.liveChatUrl = liveChatUrl != null ? liveChatUrl : "";
        }

        /**
         * GamStop address without scheme; "" leaves the logo inactive.
         */
        public String getGamStopWebPageUrl() {
            return gamStopWebPageUrl;
        }

        @JsonProperty("gam_stop_web_page_url")
        public void setGamStopWebPageUrl(String gamStopWebPageUrl) {
            this.gamStopWebPageUrl = gamStopWebPageUrl != null ? gamStopWebPageUrl : "";
        }

        /**
         * Locale codes offered in the settings, in spinner order.
         */
        public String[] getAvailableLanguagesArray() {
            return availableLanguagesArray;
        }

        @JsonProperty("available_languages")
        public void setAvailableLanguagesArray(String[] availableLanguagesArray) {
            // An explicit null gives a zero-length array, so callers can loop over the result
            // without a null check.
            this.availableLanguagesArray = availableLanguagesArray != null ? availableLanguagesArray : new String[0];
        }

        /**
         * True for a Spring server, false for Basalt (casino history codes differ).
         */
        public boolean isServerSpring() {
            return serverSpring;
        }

        @JsonProperty("server_spring")
        public void setServerSpring(boolean serverSpring) {
            // A primitive, so it is false unless the JSON sets it.
            this.serverSpring = serverSpring;
        }

        public boolean isShowCashout() {
            return showCashout;
        }

        @JsonProperty("show_cashout")
        public void setShowCashout(boolean showCashout) {
            this.showCashout = showCashout;
        }

        public boolean isShowMax() {
            return showMax;
        }

        @JsonProperty("show_max")
        public void setShowMax(boolean showMax) {
            this.showMax = showMax;
        }

        public boolean isSuperBetEnabled() {
            return superBetEnabled;
        }

        @JsonProperty("super_bet_enabled")
        public void setSuperBetEnabled(boolean superBetEnabled) {
            this.superBetEnabled = superBetEnabled;
        }

        public boolean isConterOfferEnabled() {
            return conterOfferEnabled;
        }

        /**
         * Maps the JSON key counter_offer_enabled onto the field spelled conterOfferEnabled.
         */
        @JsonProperty("counter_offer_enabled")
        public void setConterOfferEnabled(boolean conterOfferEnabled) {
            this.conterOfferEnabled = conterOfferEnabled;
        }

        public boolean isAllowTimeFormatChange() {
            return allowTimeFormatChange;
        }

        @JsonProperty("allow_time_format_change")
        public void setAllowTimeFormatChange(boolean allowTimeFormatChange) {
            this.allowTimeFormatChange = allowTimeFormatChange;
        }

        public boolean isDefaultTimeFormat12() {
            return defaultTimeFormat12;
        }

        @JsonProperty("default_time_format_12")
        public void setDefaultTimeFormat12(boolean defaultTimeFormat12) {
            this.defaultTimeFormat12 = defaultTimeFormat12;
        }

        public boolean isChangePasswordEnabled() {
            return changePasswordEnabled;
        }

        @JsonProperty("change_password_enabled")
        public void setChangePasswordEnabled(boolean changePasswordEnabled) {
            this.changePasswordEnabled = changePasswordEnabled;
        }

        public boolean isDepositLimits() {
            return depositLimits;
        }

        @JsonProperty("deposit_limits")
        public void setDepositLimits(boolean depositLimits) {
            this.depositLimits = depositLimits;
        }

        public boolean isHaveLiveChat() {
            return haveLiveChat;
        }

        @JsonProperty("have_live_chat")
        public void setHaveLiveChat(boolean haveLiveChat) {
            this.haveLiveChat = haveLiveChat;
        }

        public boolean isHaveMessages() {
            return haveMessages;
        }

        @JsonProperty("have_messages")
        public void setHaveMessages(boolean haveMessages) {
            this.haveMessages = haveMessages;
        }

        public boolean isHaveOurApps() {
            return haveOurApps;
        }

        @JsonProperty("have_our_apps")
        public void setHaveOurApps(boolean haveOurApps) {
            this.haveOurApps = haveOurApps;
        }

        public boolean isHaveSelfExclusion() {
            return haveSelfExclusion;
        }

        @JsonProperty("have_self_exclusion")
        public void setHaveSelfExclusion(boolean haveSelfExclusion) {
            this.haveSelfExclusion = haveSelfExclusion;
        }

        public boolean isHaveTimeOut() {
            return haveTimeOut;
        }

        @JsonProperty("have_time_out")
        public void setHaveTimeOut(boolean haveTimeOut) {
            this.haveTimeOut = haveTimeOut;
        }

        public boolean isHaveUKGC() {
            return haveUKGC;
        }

        @JsonProperty("have_ukgc")
        public void setHaveUKGC(boolean haveUKGC) {
            this.haveUKGC = haveUKGC;
        }

        public boolean isHaveVerifyAccount() {
            return haveVerifyAccount;
        }

        @JsonProperty("have_verify_account")
        public void setHaveVerifyAccount(boolean haveVerifyAccount) {
            this.haveVerifyAccount = haveVerifyAccount;
        }

        public RegistrationConfig getRegistrationConfig() {
            return registrationConfig;
        }

        @JsonProperty("registration_config")
        public void setRegistrationConfig(RegistrationConfig registrationConfig) {
            // Null gives a fresh RegistrationConfig, so registration stays enabled with no
            // restricted countries.
            this.registrationConfig = registrationConfig != null ? registrationConfig : new RegistrationConfig();
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RegistrationConfig {

            /**
             * Registration is on unless the JSON turns it off.
             */
            private boolean registrationEnabled = true;
            /**
             * Starts as an empty array, so getRestrictedCountries is never null, even when the key
             * is missing.
             */
            private RestrictedCountries[] restrictedCountries = new RestrictedCountries[0];

            public boolean isRegistrationEnabled() {
                return registrationEnabled;
            }

            @JsonProperty("registration_enabled")
            public void setRegistrationEnabled(boolean registrationEnabled) {
                this.registrationEnabled = registrationEnabled;
            }

            /**
             * Countries registration is closed to; never null.
             */
            public RestrictedCountries[] getRestrictedCountries() {
                return restrictedCountries;
            }

            @JsonProperty("restricted_countries")
            public void setRestrictedCountries(RestrictedCountries[] restrictedCountries) {
                // A JSON null gives an empty array, so no country is restricted.
                this.restrictedCountries = restrictedCountries != null ? restrictedCountries : new RestrictedCountries[0];
            }

            /**
             * One restricted country; its name is the ISO 3166 code Locale.getCountry() gives,
             * e.g. "US".
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class RestrictedCountries {

                /**
                 * Unlike the other strings here, it has no default and no null guard, so it is
                 * null when the key is missing.
                 */
                private String name;

                /**
                 * A no-argument constructor, which Jackson uses to create each element of the
                 * restricted_countries array.
                 */
                public RestrictedCountries() {
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentConfig {

        /**
         * False unless the payment part sets have_casino.
         */
        private boolean haveCasino;

        /**
         * True when the site has a casino balance (casino history and transfers).
         */
        public boolean isHaveCasino() {
            return haveCasino;
        }

        @JsonProperty("have_casino")
        public void setHaveCasino(boolean haveCasino) {
            this.haveCasino = haveCasino;
        }
    }
}
