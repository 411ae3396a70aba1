/*
 * Converts decimal prices into the display text of each odd type and holds one event entry with
 * its price, order and market links. setPrice parses the incoming string, keeps the float, and
 * builds eventPriceString through the static converter picked by the odd type in app settings.
 * update reuses that path to copy a new price from an event with the same id. Events sort
 * ascending by order, which the horse constructor takes from the cloth number. Bets calls the same
 * static converters to format bet coefficients.
 */
package com.renbevia.sportsbookModule.entities;

import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.horses.Horse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Event implements Comparable<Event> {
    public static final float BASE_VALUE = -9999;
    /**
     * Shared by all instances. The static block sets at least two decimals, no grouping and US
     * symbols, so 1.5 prints "1.50" and 1234.5 prints "1234.50" with a dot in any locale.
     */
    private static final DecimalFormat df = new DecimalFormat();

    private String id, name;
    //the actual price for this event
    private float price = -1;
    private float base = BASE_VALUE;
    private boolean deleted = false;
    private int nonrunner = -1;
    /**
     * eventPriceString holds the literal text "null", not a null reference, whenever there is no
     * usable price.
     */
    private String type, spEnabled, eventPriceString = "null";
    private int order;
    private int ewAllowed;
    private Game singleMarketGame;
    private Market currentMarket;

    static {
        df.setMinimumFractionDigits(2);
        df.setGroupingUsed(false);
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
    }

    public Event() {

    }

    /**
     * The horse name goes into type, nonrunner becomes -2, and order comes from the cloth number,
     * which must be an integer string or NumberFormatException is thrown.
     */
    public Event(Horse horse){
        type = horse.get_name();
        nonrunner = -2;
        order = Integer.valueOf(horse.getCloth().get_number());
    }

    //getters for odds values
    public static String getFractional(float originalPrice) {
        // The digit count after the point sets the scale. Tracing 2.5: "2.5" gives length 1, p 10
        // and c 25, and asFraction(25, 10) returns "3/2".
        String number = String.format(Locale.US, Float.toString(Math.abs(originalPrice)));
        int point = number.indexOf('.');
        int length = number.length() - point - 1;
        int p = (int) Math.pow(10, length);
        int c = (int) (originalPrice * p);

        return asFraction(c, p);
    }

    public static String asFraction(long a, long b){
        long gr = gcm(a, b);

        // Subtracting the denominator turns total return into profit: 25/10 reduces to 5/2 and
        // prints as 3/2.
        return ((a / gr) - (b / gr)) + "/" + b / gr;
    }

    public static long gcm(long a, long b) {
        // Euclid's greatest common divisor: gcm(25, 10) goes to gcm(10, 5), then gcm(5, 0), and
        // returns 5.
        return b == 0 ? a : gcm(b, a % b);
    }

    public static String getAmerican(float originalPrice) {
        // Prices up to 2 give a negative line, so 1.5 becomes "-200"; higher prices give a
        // positive one, so 3.0 becomes "+200". Both casts truncate toward zero.
        return originalPrice <= 2 ? "-" + (int) (100 / (originalPrice - 1)) : "+" + (int) ((originalPrice - 1) * 100);
    }

    public static String getIndonesian(float originalPrice) {
        // Uses the same split at 2 as getAmerican, rounded half up to three places: 1.5 gives
        // "-2.000" and 3.0 gives "+2.000". A price of exactly 1 divides to infinity, and new
        // BigDecimal then throws NumberFormatException.
        return originalPrice <= 2 ? "-" + new BigDecimal(1 / (originalPrice - 1)).setScale(3, RoundingMode.HALF_UP)
                : "+" + new BigDecimal(originalPrice - 1).setScale(3, RoundingMode.HALF_UP);

    }

    public static String getMalay(float originalPrice) {
        // The signs are inverted from Indonesian: 1.5 gives "+0.500" and 3.0 gives "-0.500".
        return originalPrice <= 2 ? "+" + new BigDecimal(originalPrice - 1).setScale(3, RoundingMode.HALF_UP)
                : "-" + new BigDecimal(1 / (originalPrice - 1)).setScale(3, RoundingMode.HALF_UP);

    }

    public static String getHongKong(float originalPrice) {
        // Profit per unit staked, always shown to three places, so 1.85 gives "0.850".
        return new BigDecimal(originalPrice - 1).setScale(3, RoundingMode.HALF_UP).toString();
    }

    public static String getDecimal(float originalPrice) {
        return df.format(originalPrice);
    }
    //getters for odds values end

    public String getEventPriceString() {
        return eventPriceString;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice( String price ) {
        try {
            this.price = Float.parseFloat(price);
            // Negative prices, including the default -1, mean no price and skip formatting.
            if(this.price < 0){
                eventPriceString = "null";
                return;
            }
            // The odd type is read at call time; a later change of setting leaves eventPriceString
            // as built.
            switch(DataController.appSettings.getCurrentOddType()) {
                case DECIMAL:
                    eventPriceString = getDecimal(this.price);
                    break;
                case FRACTIONAL:
                    eventPriceString = getFractional(this.price);
                    break;
                case AMERICAN:
                    eventPriceString = getAmerican(this.price);
                    break;
                case HONG_KONG:
                    eventPriceString = getHongKong(this.price);
                    break;
                case MALAY:
                    eventPriceString = getMalay(this.price);
                    break;
                case INDO:
                    eventPriceString = getIndonesian(this.price);
                    break;
            }
        } catch (NumberFormatException e) {
            // This catch covers text that is no number and converters that throw, such as
            // getIndonesian on 1.0. An unparsable string leaves this.price at its old value, while
            // a converter failure keeps the new one.
            eventPriceString = "null";
        }
    }

    public float getBase() {
        return base;
    }

    public void setBase(float base) {
        this.base = base;
    }

    public int getEwAllowed() {
        return ewAllowed;
    }

    @JsonProperty("ew_allowed")
    public void setEwAllowed(int ewAllowed) {
        this.ewAllowed = ewAllowed;
    }

    public String getType() {
        return type;
    }

    public void setType( String type ) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Event another) {
        // Ascending by order; events with equal order compare as equal.
        return (order - another.getOrder());
    }

    public void update(Event events) {
        float newPrice = events.getPrice();
        // Only an event with the same id is applied. The float goes back through setPrice as text,
        // so 2.5f becomes "2.5", and eventPriceString is rebuilt under the current odd type. The
        // other event's id must not be null.
        if(events.getId().equals(id)) {
            this.setPrice("" + newPrice);
        }
    }

    public Game getSingleMarketGame() {
        return singleMarketGame;
    }

    public void setSingleMarketGame(Game singleMarketGames) {
        this.singleMarketGame = singleMarketGames;
    }

    public Market getCurrentMarket() {
        return currentMarket;
    }

    public void setCurrentMarket(Market currentMarket) {
        this.currentMarket = currentMarket;
    }

    public int getNonrunner() {
        return nonrunner;
    }

    @JsonProperty("nonrunner")
    public void setNonrunner(int nonrunner) {
        this.nonrunner = nonrunner;
    }

    public String getSpEnabled() {
        return spEnabled;
    }

    @JsonProperty("sp_enabled")
    public void setSpEnabled(String spEnabled) {
        this.spEnabled = spEnabled;
    }
}
