/*
 * Holds fourteen String fields, each bound to a snake_case key (first_name, birth_date,
 * country_code and so on) by its setter's @JsonProperty. Jackson applies that name to the matching
 * getter as well, so serialization uses the same key. Unknown keys in the input are skipped, and
 * any key that is left out keeps its field null.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The profile a user registers with or edits in the personal details; written to the server under the
 * same names it is read with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationUserProfile {

    /**
     * Every field is a String, birth date and phone included, so reading the profile checks or
     * parses no format and the text passes through unchanged.
     */
    private String username;
    private String password;
    private String email;
    private String firstName;
    private String lastName;
    /**
     * Kept as text from birth_date; it is not parsed into a date type, so any format the server or
     * form uses passes through.
     */
    private String birthDate;
    private String gender;
    private String phone;
    /**
     * Bound to country_code, not to country; the camelCase field name alone does not decide the
     * key.
     */
    private String countryCode;
    private String city;
    private String address;
    /**
     * Bound to currency_name; it holds the name as text, not a CurrencyObject.
     */
    private String currencyName;
    private String docNumber;
    private String promoCode;

    public String getUsername() {
        return username;
    }

    @JsonProperty("username")
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    @JsonProperty("password")
    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    @JsonProperty("birth_date")
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    @JsonProperty("gender")
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    @JsonProperty("phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("country_code")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    @JsonProperty("address")
    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    @JsonProperty("currency_name")
    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getDocNumber() {
        return docNumber;
    }

    @JsonProperty("doc_number")
    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getPromoCode() {
        return promoCode;
    }

    /**
     * Like every setter here, it stores the value as given, so null or empty text is kept
     * unchanged.
     */
    @JsonProperty("promo_code")
    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
