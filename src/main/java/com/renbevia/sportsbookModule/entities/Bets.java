/*
 * Holds one bet read from a JSON response, filled by Jackson through the annotated setters, with
 * unknown keys ignored. Several setters derive extra state while storing the raw value. The date
 * setter fills the full formatted date. The coefficient setter parses a price and formats it in
 * the odd type currently chosen in app settings. The outcome, type, cash-out and super-bet setters
 * map their codes to enums or flags. Derived values are computed once at parse time, so a later
 * change of odd type does not reformat a stored coefficient.
 */
package com.renbevia.sportsbookModule.entities;

import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.utils.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Bets {

    /**
     * Values kept as strings exactly as received, except coefficient, which holds its formatted
     * form unless parsing fails; amount and bonusBetAmount both feed getAmount.
     */
    private String id, payout, bonusAmount, possibleWin, amount, bonusBetAmount, lotoNumbers, coefficient,
            bonus, drawNumber, ew, outcome, type, currency;
    private long dateTime;
    /**
     * Both enums are derived in setOutcome and setType; each stays null until its setter runs, and
     * an unlisted code leaves it as it was.
     */
    private BetOutcome betOutcome;
    private BetTypes betTypes;
    private String formattedTime;
    private String formattedDateFull;
    /**
     * Numeric source for the formatted coefficient; it survives between setCoefficient calls.
     */
    private float price;
    /**
     * Set from the cash_out JSON value or by setIsCashOut; it is independent of the cashOut string
     * below.
     */
    private boolean isCashOut = false;
    private boolean isSuperBet;
    private List<BetEvents> events;
    private double autoCashOutAmount;
    /**
     * Returned by getSuperBet until setSuperBet runs, so the getter gives "" rather than null on a
     * fresh object.
     */
    private String superBet = "";
    /**
     * Changed only by setCashOutValue; setCashOut(String) leaves it alone and sets the boolean
     * instead.
     */
    private String cashOut = "";

    public String getFormattedDateFull(){
        return formattedDateFull;
    }
    public void setFormattedDateFull(String formatedDateFull){
        this.formattedDateFull = formatedDateFull;
    }
    public String getFormattedTime(){
        return formattedTime;
    }
    public void setFormattedTime(String ft){
        formattedTime = ft;
    }

    public BetTypes getBetTypes() {
        return betTypes;
    }

    public BetOutcome getBetOutcome() {
        return betOutcome;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public long getDateTime() {
        return dateTime;
    }

    /**
     * DateUtils is handed the timestamp first and the full formatted date is read from it
     * afterwards, so the two calls must stay in this order; formattedTime is not touched here.
     */
    @JsonProperty("date_time")
    public void setDateTime(long dateTime) {
        DateUtils.setDataTime(dateTime);
        formattedDateFull = DateUtils.getFormattedDateFull();
        this.dateTime = dateTime;
    }

    public String getLotoNumbers() {
        return lotoNumbers;
    }

    @JsonProperty("loto_numbers")
    public void setLotoNumbers(String lotoNumbers) {
        this.lotoNumbers = lotoNumbers;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getCoefficient() {
        return coefficient;
    }

    @JsonProperty("k")
    public void setCoefficient(String coefficient) {
        // A null or empty coefficient keeps the previously parsed price (0 if none), and that
        // price is what gets formatted below. A coefficient that is no number (SP) or has no value
        // in the odd type (1 in Indonesian) is kept as it came.
        try {
            if(coefficient != null && !coefficient.equals("")) {
                // For "1.5" the price becomes 1.5f, which formats as "1.50" under DECIMAL and as
                // "-200" under AMERICAN.
                price = Float.parseFloat(coefficient);
            }
            // The odd type is read at call time; if the setting matches no case, coefficient keeps
            // its previous value.
            switch(DataController.appSettings.getCurrentOddType()) {
                case DECIMAL:
                    this.coefficient = Event.getDecimal(price);
                    break;
                case FRACTIONAL:
                    this.coefficient = Event.getFractional(price);
                    break;
                case AMERICAN:
                    this.coefficient = Event.getAmerican(price);
                    break;
                case HONG_KONG:
                    this.coefficient = Event.getHongKong(price);
                    break;
                case MALAY:
                    this.coefficient = Event.getMalay(price);
                    break;
                case INDO:
                    this.coefficient = Event.getIndonesian(price);
                    break;
            }
        } catch (NumberFormatException e) {
            this.coefficient = coefficient;
        }
    }

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getBonusAmount() {
        return bonusAmount;
    }

    @JsonProperty("bonus_amount")
    public void setBonusAmount( String bonusAmount ) {
        this.bonusAmount = bonusAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency( String currency ) {
        this.currency = currency;
    }

    public String getAmount() {
        // Falls back to the bonus stake only when amount is exactly "0", so "0.00" is returned as
        // is; a null amount throws NullPointerException here.
        return !amount.equals("0") ? amount : getBonusBetAmount();
    }

    public void setAmount( String amount ) {
        this.amount = amount;
    }

    public String getBonusBetAmount() {
        return bonusBetAmount;
    }

    @JsonProperty("bonus_bet_amount")
    public void setBonusBetAmount( String bonusBetAmount ) {
        this.bonusBetAmount = bonusBetAmount;
    }

    public String getPossibleWin() {
        return possibleWin;
    }

    @JsonProperty("possible_win")
    public void setPossibleWin( String possibleWin ) {
        this.possibleWin = possibleWin;
    }

    public String getEw() {
        return ew;
    }

    public void setEw( String ew ) {
        this.ew = ew;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome( String outcome ) {
        this.outcome = outcome;
        if(outcome == null){
            betOutcome = BetOutcome.UNSETTLED;
            return;
        }
        // Codes must be integer strings or NumberFormatException is thrown; unlisted codes such as
        // 4 keep the previous betOutcome, which is null on a fresh object.
        switch(Integer.valueOf(outcome)){
            case -4:
                betOutcome = BetOutcome.DECLINED;
                break;
            case 0:
                betOutcome = BetOutcome.UNSETTLED;
                break;
            case 1:
                betOutcome = BetOutcome.LOST;
                break;
            case 2:
                betOutcome = BetOutcome.RETURNED;
                break;
            case 3:
                betOutcome = BetOutcome.WON;
                break;
            case 5:
                betOutcome = BetOutcome.CASHED_OUT;
                break;
        }
    }

    public String getType() {
        return type;
    }

    public void setType( String type ) {
        this.type = type;
        // type must be an integer string, else NumberFormatException; codes outside 1 to 4 leave
        // betTypes unchanged.
        switch(Integer.valueOf(type)){
            case 1:
                betTypes = BetTypes.SINGLE;
                break;

            case 2:
                betTypes = BetTypes.MULTIPLE;
                break;

            case 3:
                betTypes = BetTypes.SYSTEM;
                break;

            case 4:
                betTypes = BetTypes.CHAIN;
                break;
        }
    }

    public List<BetEvents> getEvents() {
        return events;
    }

    public void setEvents( List<BetEvents> events ) {
        this.events = events;
    }

    public String getDrawNumber() {
        return drawNumber;
    }

    @JsonProperty("draw_number")
    public void setDrawNumber( String drawNumber ) {
        this.drawNumber = drawNumber;
    }

    @Override
    public String toString(){
        String result = "";
        Class<?> c = this.getClass();
        // Builds " name:value" pairs, each with a leading space, for every field declared in Bets,
        // with nested objects printed through their own toString; field order follows
        // getDeclaredFields, which Java does not guarantee.
        for(Field field: c.getDeclaredFields()){
            // Needed because the fields are private; without it field.get throws
            // IllegalAccessException.
            field.setAccessible(true);
            String name = field.getName();
            try {
                Object value = field.get(this);
                result += " "+name+":" + (value != null ? value.toString() : "null");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean isCashOut() {
        return isCashOut;
    }

    @JsonProperty("cash_out")
    public void setCashOut(String isCashOut) {
        System.out.println("CHASHOUT VALUSE: "+isCashOut);
        // Any value other than "" or "0" sets the flag, so "1" and "12.50" both give true; a null
        // value throws NullPointerException.
        if(!isCashOut.equals("") && !isCashOut.equals("0")){
            this.isCashOut = true;
        } else {
            this.isCashOut = false;
        }

    }

    public void setIsCashOut(boolean isCashOut) {
        this.isCashOut = isCashOut;
    }

    public String getCashOut() {
        return cashOut;
    }

    /**
     * Naming the getter renames the whole Jackson property, so the super_bet key is also passed to
     * setSuperBet.
     */
    @JsonProperty("super_bet")
    public String getSuperBet() {
        return superBet;
    }

    public void setSuperBet(String superBet) {
        this.superBet = superBet;

        // Only the exact string "1" sets the flag; "true" or "2" give false, and null throws
        // NullPointerException.
        if(superBet.equals("1")){
            isSuperBet = true;
        }else {
            isSuperBet = false;
        }
    }
    public boolean isSuperBet(){
        return isSuperBet;
    }

    public void setCashOutValue(String cashOutValue){
        this.cashOut = cashOutValue;
    }

    public double getAutoCashOutAmount() {
        return autoCashOutAmount;
    }
    @JsonProperty("auto_cash_out_amount")
    public void setAutoCashOutAmount(double autoCashOutAmount) {
        this.autoCashOutAmount = autoCashOutAmount;
    }
}
