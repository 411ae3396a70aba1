/*
 * Holds a user's profile as filled from JSON by Jackson, with each snake_case key bound through an
 * annotated setter or field. Several setters do more than store a value. Some ignore null or empty
 * input so a default or earlier value survives, some write the same field under two JSON names,
 * and setUserId also sets id. The two-argument constructor fills userId, id, uniqueId and
 * authToken from local values, while the no-argument one leaves every field at its default before
 * the setters run. toString joins most fields into one line.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

/**
 * Keys in the incoming JSON that the class does not declare are skipped instead of making
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileGlobal {

    /**
     * Fields with initial values (empty strings for email, docNumber and currencyName, 0 for
     * unreadCount, false for hasFreeBets) keep them when the JSON omits the key.
     */
    private String activeStep;
    private String id;
    private String userId;
    private String uniqueId;
    private String username;
    private String firstName;
    private String name;
    private String lastName;
    private String gender;
    /**
     * Starts empty, and setEmail, its only writer, ignores null, so getEmail never returns null.
     */
    private String email = "";
    private boolean regInfoIncomplete;
    private boolean playerIsLocked;
    private String excludeDate;
    private String bonusId;
    private String address;
    private String regDate;
    private String birthDate;
    /**
     * Same rule as email: setDocNumber skips null, so this stays at least an empty string.
     */
    private String docNumber = "";
    private String casinoPromo;
    /**
     * Empty by default, but unlike email, setCurrencyName does store null when given null.
     */
    private String currencyName = "";
    private float balance;
    private String initialBalance;
    private String games;
    private String countryCode;
    private String countryId;
    private String phone;
    /**
     * Written by both setPhone and setMobilePhone, each of which skips null and empty input.
     */
    private String city;
    private String currencyId;
    private String currencyRate;
    private String lastReadMessage;
    private int unreadCount = 0;
    private String creditRenewTime;
    private float pointsBalance;
    private String province;
    private String docIssueCode;
    private String docIssueDate;
    private String docIssuedBy;
    private boolean isVerified;
    private String personalId;
    private String maximalDailyBet;
    private String iban;
    private String maximalSingleBet;
    private String secondName;
    private float bonusBalance;
    private String countryName;
    private String casinoToken;
    private String nickname;
    private int activeTimeInCasino;
    private String authToken;

    /**
     * Either replaced whole by the object setter or created and updated by the float setter bound
     * to casino_balance.
     */
    private UserCasinoBalance casinoBalance;
    /**
     * Keyed by the keys of the JSON object under super_bet; stays null when that key is absent.
     */
    private HashMap<String,SuperBet> superBet;
    private boolean hasFreeBets = false;
    private String casinoId;
    private UserGameProfile userGameProfile;
    /**
     * These annotations sit on the fields themselves because the JSON names differ from the field
     * names and there is no matching annotated setter.
     */
    @JsonProperty("is_gdpr_passed")
    private boolean isGdprPassed;
    @JsonProperty("is_tax_applicable")
    private boolean isTaxApplicable;
    private String sex;
    private CurrencyObject currencyObject;
    @JsonProperty("subscribe_to_internal_message")
    private boolean subscribeInternalMessage;
    @JsonProperty("subscribe_to_email")
    private boolean subscribeEmail;
    @JsonProperty("subscribe_to_sms")
    private boolean subscribeSms;
    @JsonProperty("subscribe_to_push_notification")
    private boolean subscribeNotification;
    @JsonProperty("subscribe_to_phone_call")
    private boolean subscribeCall;

    private boolean isSuperBetAvailableOnLive;
    private boolean isSuperBetAvailableOnPrematch;

    public boolean isSubscribeInternalMessage() {
        return subscribeInternalMessage;
    }

    public void setSubscribeInternalMessage(boolean subscribeInternalMessage) {
        this.subscribeInternalMessage = subscribeInternalMessage;
    }

    public boolean isSubscribeEmail() {
        return subscribeEmail;
    }

    public void setSubscribeEmail(boolean subscribeEmail) {
        this.subscribeEmail = subscribeEmail;
    }

    public boolean isSubscribeSms() {
        return subscribeSms;
    }

    public void setSubscribeSms(boolean subscribeSms) {
        this.subscribeSms = subscribeSms;
    }

    public boolean isSubscribeNotification() {
        return subscribeNotification;
    }

    public void setSubscribeNotification(boolean subscribeNotification) {
        this.subscribeNotification = subscribeNotification;
    }

    public boolean isSubscribeCall() {
        return subscribeCall;
    }

    public void setSubscribeCall(boolean subscribeCall) {
        this.subscribeCall = subscribeCall;
    }

    /**
     * setUserId stores accountId in both userId and id, and because uniqueId is still null at this
     * point the check passes and uniqueId is set too; for example, accountId "42" gives userId, id
     * and uniqueId all equal to "42".
     */
    public UserProfileGlobal(String accountId, String authToken) {
        this.setUserId(accountId);
        if (uniqueId == null) {
            this.setUniqueId(accountId);
        }
        this.setAuthToken(authToken);

    }

    /**
     * Leaves every field at its declared default, so Jackson can create the object before calling
     * the setters for the keys present.
     */
    public UserProfileGlobal() {
    }


    /**
     * Replaces the whole balance object, whereas the float overload below updates an existing one
     * in place.
     */
    public void setCasinoBalance(UserCasinoBalance casinoBalance) {
        this.casinoBalance = casinoBalance;
    }

    public UserGameProfile getUserGameProfile() {
        return userGameProfile;
    }

    public void setUserGameProfile(UserGameProfile userGameProfile) {
        this.userGameProfile = userGameProfile;
    }

    @JsonProperty("has_free_bets")
    public void setHasFreeBets(boolean hasFreeBets) {
        this.hasFreeBets = hasFreeBets;
    }

    /**
     * Takes a plain number from casino_balance. If a balance object exists, only its amount
     * changes and everything else it holds is kept; otherwise a new one is made, so 12.5 with no
     * object yet creates UserCasinoBalance(12.5).
     */
    @JsonProperty("casino_balance")
    public void setCasinoBalance(float balance) {
        if (casinoBalance != null) {
            casinoBalance.setBalance(balance);
        } else {
            casinoBalance = new UserCasinoBalance(balance);
        }
    }

    public String getCasinoId() {
        return casinoId;
    }

    public void setCasinoId(String casinoId) {
        this.casinoId = casinoId;
    }

    @JsonProperty("active_step")
    public void setActiveStep(String activeStep) {
        this.activeStep = activeStep;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Also copies the value into id, so when JSON carries both user_id and id, id ends up with
     * whichever of the two is applied last.
     */
    @JsonProperty("user_id")
    public void setUserId(String userId) {
        this.userId = userId;
        setId(userId);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The constructor calls this with accountId; a unique_id key in JSON sets it directly.
     */
    @JsonProperty("unique_id")
    public void setUniqueId(String id) {
        this.uniqueId = id;
    }


    @JsonProperty("username")
    public void setUsername(String username) {
        this.username = username;
    }

    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * sur_name and last_name both write lastName, so when both are present the one applied last
     * wins.
     */
    @JsonProperty("sur_name")
    public void setSurName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Null is skipped, so a gender already stored, for instance one copied by setSex, is not
     * erased.
     */
    @JsonProperty("gender")
    public void setGender(String gender) {
        if (gender != null) {
            this.gender = gender;
        }
    }

    /**
     * Writes both sex and gender; unlike setGender it does not skip null, so a null sex also
     * clears gender.
     */
    @JsonProperty("sex")
    public void setSex(String sex) {
        this.sex = sex;
        this.gender = sex;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Null is skipped, which keeps either the empty default or the last non-null email.
     */
    @JsonProperty("email")
    public void setEmail(String email) {
        if (email != null) {
            this.email = email;
        }
    }

    @JsonProperty("reg_info_incomplete")
    public void setRegInfoIncomplete(boolean regInfoIncomplete) {
        this.regInfoIncomplete = regInfoIncomplete;
    }

    @JsonProperty("exclude_date")
    public void setExcludeDate(String excludeDate) {
        this.excludeDate = excludeDate;
    }

    @JsonProperty("bonus_id")
    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    @JsonProperty("address")
    public void setAddress(String address) {
        this.address = address;
    }

    @JsonProperty("reg_date")
    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    @JsonProperty("birth_date")
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Null is skipped here too, keeping the empty default or the last non-null number.
     */
    @JsonProperty("doc_number")
    public void setDocNumber(String docNumber) {
        if (docNumber != null) {
            this.docNumber = docNumber;
        }
    }

    @JsonProperty("casino_promo")
    public void setCasinoPromo(String casinoPromo) {
        this.casinoPromo = casinoPromo;
    }

    @JsonProperty("currency_name")
    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    @JsonProperty("balance")
    public void setBalance(float balance) {
        this.balance = balance;
    }

    @JsonProperty("initial_balance")
    public void setInitialBalance(String initialBalance) {
        this.initialBalance = initialBalance;
    }

    @JsonProperty("games")
    public void setGames(String games) {
        this.games = games;
    }

    @JsonProperty("country_code")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Null and empty strings are skipped, and phone and mobile_phone feed the same field; with
     * phone "" and mobile_phone "555" the result is "555" whatever order they arrive in.
     */
    @JsonProperty("phone")
    public void setPhone(String phone) {
        if (phone != null && !phone.equals("")) {
            this.phone = phone;
        }
    }

    /**
     * Same rule as setPhone; when both keys carry non-empty values, the one applied last is kept.
     */
    @JsonProperty("mobile_phone")
    public void setMobilePhone(String phone) {
        if (phone != null && !phone.equals("")) {
            this.phone = phone;
        }
    }


    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("currency_id")
    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    @JsonProperty("currency_rate")
    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }

    @JsonProperty("last_read_message")
    public void setLastReadMessage(String lastReadMessage) {
        this.lastReadMessage = lastReadMessage;
    }

    @JsonProperty("unread_count")
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @JsonProperty("credit_renew_time")
    public void setCreditRenewTime(String creditRenewTime) {
        this.creditRenewTime = creditRenewTime;
    }

    @JsonProperty("points_balance")
    public void setPointsBalance(float pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    @JsonProperty("province")
    public void setProvince(String province) {
        this.province = province;
    }

    @JsonProperty("doc_issue_code")
    public void setDocIssueCode(String docIssueCode) {
        this.docIssueCode = docIssueCode;
    }

    @JsonProperty("doc_issue_date")
    public void setDocIssueDate(String docIssueDate) {
        this.docIssueDate = docIssueDate;
    }

    @JsonProperty("doc_issued_by")
    public void setDocIssuedBy(String docIssuedBy) {
        this.docIssuedBy = docIssuedBy;
    }

    @JsonProperty("is_verified")
    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    @JsonProperty("personal_id")
    public void setPersonalId(String personalId) {
        this.personalId = personalId;
    }

    @JsonProperty("maximal_daily_bet")
    public void setMaximalDailyBet(String maximalDailyBet) {
        this.maximalDailyBet = maximalDailyBet;
    }

    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("maximal_single_bet")
    public void setMaximalSingleBet(String maximalSingleBet) {
        this.maximalSingleBet = maximalSingleBet;
    }

    @JsonProperty("country_id")
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    @JsonProperty("second_name")
    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    @JsonProperty("bonus_balance")
    public void setBonusBalance(float bonusBalance) {
        this.bonusBalance = bonusBalance;
    }

    @JsonProperty("country_name")
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Bound to the c_auth key; prints a fixed line to standard output on every call before storing
     * the value.
     */
    @JsonProperty("c_auth")
    public void setCasinoToken(String casinoToken) {
        System.out.println("set_casino_tocken");
        this.casinoToken = casinoToken;
    }

    @JsonProperty("auth_token")
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @JsonProperty("nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @JsonProperty("player_is_locked")
    public void setPlayerIsLocked(boolean playerIsLocked) {
        this.playerIsLocked = playerIsLocked;
    }

    /**
     * Has no JSON name of its own, unlike the setters around it.
     */
    public void setCurrencyObject(CurrencyObject currencyObject) {
        this.currencyObject = currencyObject;
    }

    /**
     * The getter and setter carry the same JSON name, so the value is read and written under
     * is_super_bet_available_on_live in both directions.
     */
    @JsonProperty("is_super_bet_available_on_live")
    public boolean isSuperBetAvailableOnLive() {
        return isSuperBetAvailableOnLive;
    }

    @JsonProperty("is_super_bet_available_on_live")
    public void setSuperBetAvailableOnLive(boolean superBetAvailableOnLive) {
        isSuperBetAvailableOnLive = superBetAvailableOnLive;
    }

    /**
     * Same pairing as the live flag, under is_super_bet_available_on_prematch.
     */
    @JsonProperty("is_super_bet_available_on_prematch")
    public boolean isSuperBetAvailableOnPrematch() {
        return isSuperBetAvailableOnPrematch;
    }

    @JsonProperty("is_super_bet_available_on_prematch")
    public void setSuperBetAvailableOnPrematch(boolean superBetAvailableOnPrematch) {
        isSuperBetAvailableOnPrematch = superBetAvailableOnPrematch;
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in this profile; null when
     * super_bet was absent.
     */
    @JsonProperty("super_bet")
    public HashMap<String, SuperBet> getSuperBet() {
        return superBet;
    }

    @JsonProperty("super_bet")
    public void setSuperBet(HashMap<String, SuperBet> superBet) {
        this.superBet = superBet;
    }

    @JsonProperty("active_time_in_casino")
    public void setActiveTimeInCasino(int activeTimeInCasino) {
        this.activeTimeInCasino = activeTimeInCasino;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isPlayerLocked() {
        return playerIsLocked;
    }

    public String getDocIssuedBy() {
        return docIssuedBy;
    }

    public String getId() {
        return id;
    }

    /**
     * Prints the current uniqueId to standard output each time before returning it.
     */
    public String getUniqueId() {
        System.out.println("Uniq__get_ID: " + uniqueId);
        return uniqueId;
    }

    public boolean isTaxApplicable() {
        return isTaxApplicable;
    }

    public void setTaxApplicable(boolean taxApplicable) {
        isTaxApplicable = taxApplicable;
    }

    public boolean isGdprPassed() {
        return isGdprPassed;
    }

    public void setGdprPassed(boolean gdprPassed) {
        isGdprPassed = gdprPassed;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getEmail() {
        return email;
    }

    public boolean isRegInfoIncomplete() {
        return regInfoIncomplete;
    }

    public String getExcludeDate() {
        return excludeDate;
    }

    public String getBonusId() {
        return bonusId;
    }

    public String getAddress() {
        return address;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public String getCasinoPromo() {
        return casinoPromo;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * Only the balance key feeds this value; the casino balance is kept separately in
     * casinoBalance.
     */
    public float getBalance() {
        return balance;
    }

    public String getInitialBalance() {
        return initialBalance;
    }

    public String getGames() {
        return games;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyRate() {
        return currencyRate;
    }

    public String getLastReadMessage() {
        return lastReadMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getCreditRenewTime() {
        return creditRenewTime;
    }

    public String getProvince() {
        return province;
    }

    public String getDocIssueCode() {
        return docIssueCode;
    }

    public String getDocIssueDate() {
        return docIssueDate;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public String getPersonalId() {
        return personalId;
    }

    public String getMaximalDailyBet() {
        return maximalDailyBet;
    }

    public String getIban() {
        return iban;
    }

    public String getMaximalSingleBet() {
        return maximalSingleBet;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getSecondName() {
        return secondName;
    }

    public float getBonusBalance() {
        return bonusBalance;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Null until one of the two casino balance setters has been called.
     */
    public UserCasinoBalance getCasinoBalance() {
        return casinoBalance;
    }

    public float getPointsBalance() {
        return pointsBalance;
    }

    public String getCasinoToken() {
        return casinoToken;
    }

    public String getActiveStep() {
        return activeStep;
    }

    public boolean isHasFreeBets() {
        return hasFreeBets;
    }

    public CurrencyObject getCurrencyObject() {
        return currencyObject;
    }

    public int getActiveTimeInCasino() {
        return activeTimeInCasino;
    }

    /**
     * Joins most fields into one line, starting with the casino balance object. userId, authToken,
     * sex, casinoId, hasFreeBets, the subscription and super bet flags and a few others are left
     * out, and activeTimeInCasino is printed between quotes like the string fields.
     */
    @Override
    public String toString() {
        return "UserProfileGlobal{" +
                "userCasinoBalnace=" + casinoBalance +
                ", id='" + id + '\'' +
                ", activeStep='" + activeStep + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", username='" + username + '\'' +
                ", firstName='" + firstName + '\'' +
                ", name='" + name + '\'' +
                ", lastName='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", email='" + email + '\'' +
                ", regInfoIncomplete=" + regInfoIncomplete +
                ", excludeDate='" + excludeDate + '\'' +
                ", bonusId='" + bonusId + '\'' +
                ", address='" + address + '\'' +
                ", regDate='" + regDate + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", docNumber='" + docNumber + '\'' +
                ", casinoPromo='" + casinoPromo + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", balance=" + balance +
                ", initialBalance='" + initialBalance + '\'' +
                ", games='" + games + '\'' +
                ", superBet='" + superBet + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", phone='" + phone + '\'' +
                ", city='" + city + '\'' +
                ", currencyId='" + currencyId + '\'' +
                ", currencyRate='" + currencyRate + '\'' +
                ", lastReadMessage='" + lastReadMessage + '\'' +
                ", unreadCount=" + unreadCount +
                ", creditRenewTime='" + creditRenewTime + '\'' +
                ", pointsBalance=" + pointsBalance +
                ", province='" + province + '\'' +
                ", docIssueCode='" + docIssueCode + '\'' +
                ", docIssueDate='" + docIssueDate + '\'' +
                ", docIssuedBy='" + docIssuedBy + '\'' +
                ", isVerified=" + isVerified +
                ", personalId='" + personalId + '\'' +
                ", maximalDailyBet='" + maximalDailyBet + '\'' +
                ", iban='" + iban + '\'' +
                ", maximalSingleBet='" + maximalSingleBet + '\'' +
                ", countryId='" + countryId + '\'' +
                ", secondName='" + secondName + '\'' +
                ", bonusBalance=" + bonusBalance +
                ", countryName='" + countryName + '\'' +
                ", casinoToken='" + casinoToken + '\'' +
                ", nickname='" + nickname + '\'' +
                ", activeTimeInCasino='" + activeTimeInCasino + '\'' +
                ", playerIsLocked=" + playerIsLocked +
                '}';
    }
}
