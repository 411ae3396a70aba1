/*
 * Robolectric tests of registration, reached from the drawer's register link without signing in.
 * The form is made of CompositeControl rows keyed by RegistrationActivity keys; field finds a row
 * by a recursive search and returns one of its component views, and fillForm fills the text rows,
 * picks the United Kingdom and checks the terms box. Tests cover a successful sign-up checked on
 * the server and in the drawer, the duplicate email message, validation errors that stop sending,
 * and how Country leaves restricted countries out while dialing codes still line up. The main
 * field is set by openRegistration and read after registration.
 */
package com.renbevia.sportsbookModule;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renbevia.loginregistration.components.CompositeControl;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.RegistrationActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.entities.AppConfig.MainConfig.RegistrationConfig;
import com.renbevia.sportsbookModule.entities.AppConfig.MainConfig.RegistrationConfig.RestrictedCountries;
import com.renbevia.sportsbookModule.thirdviews.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestSupport {

    /**
     * Null until openRegistration runs; the first test reads the drawer from it after the
     * registration screen finishes.
     */
    private MainActivity main;

    @Test
    public void registrationFromTheDrawerSignsTheNewUserIn() throws Exception {
        final RegistrationActivity reg = openRegistration();
        fillForm(reg, "carol", "carol@example.com");
        // The password field combines the text class with the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) field(reg, RegistrationActivity.KEY_PASSWORD, 0)).getInputType());
        View birthDate = field(reg, RegistrationActivity.KEY_BIRTH_DATE, 0);
        birthDate.performClick();
        // Clicking the birth date opens a date picker dialog, taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so month 4 is May and the field shows 1990-05-02.
        picker.updateDate(1990, 4, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted work that writes the chosen date into the field.
        shadowOf(getMainLooper()).idle();
        assertEquals("1990-05-02", ((EditText) birthDate).getText().toString());
        // The gender buttons share no RadioGroup: checking one unchecks the other.
        RadioButton male = (RadioButton) field(reg, RegistrationActivity.KEY_GENDER, 0);
        male.performClick();
        field(reg, RegistrationActivity.KEY_GENDER, 1).performClick();
        assertFalse(male.isChecked());
        // The gender row's ControlLayout leaves row_padding between its buttons.
        assertEquals(reg.getResources().getDimensionPixelSize(R.dimen.row_padding),
                field(reg, RegistrationActivity.KEY_GENDER, 1).getLeft() - male.getRight());

        // Submits the filled form to the server.
        reg.findViewById(R.id.registration_button).performClick();
        waitFor("the new user to be signed in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataController.getInstance().isSignIn();
            }
        });
        ObjectNode user = server.findUserByEmail("carol@example.com");
        assertEquals("carol", user.path("username").asText());
        // GB comes from the United Kingdom chosen in fillForm, and F from the second gender button
        // clicked last.
        assertEquals("GB", user.path("country_code").asText());
        assertEquals("1990-05-02", user.path("birth_date").asText());
        assertEquals("F", user.path("gender").asText());
        assertEquals("carol", DataController.getInstance().getProfileData().getUserProfileGlobal().getUsername());
        // The session held by NetworkController must be one the server issued.
        assertTrue(server.hasSession(NetworkController.getNetworkController().getSession()));
        assertTrue(reg.isFinishing());
        // The drawer of the main screen switches to its signed-in view after registration.
        final View signedIn = main.findViewById(R.id.signin_background);
        waitFor("the signed-in drawer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signedIn.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void usedEmailShowsTheDuplicateMessage() throws Exception {
        RegistrationActivity reg = openRegistration();
        fillForm(reg, "alice2", "alice@example.com");
        ((EditText) field(reg, RegistrationActivity.KEY_BIRTH_DATE, 0)).setText("1990-05-02");
        field(reg, RegistrationActivity.KEY_GENDER, 0).performClick();
        reg.findViewById(R.id.registration_button).performClick();
        final String duplicate = reg.getString(R.string.duplicate_email_address);
        waitFor("the duplicate email message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The rejection is shown as a toast with the duplicate email text.
                return duplicate.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The user stays signed out and the form stays open for correction.
        assertFalse(DataController.getInstance().isSignIn());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void anEmptyFieldOrUncheckedTermsIsNamedAndNothingIsSent() throws Exception {
        RegistrationActivity reg = openRegistration();
        TextView error = (TextView) reg.findViewById(R.id.registration_error);
        // An empty username must stop the send with an error that names the username label.
        fillForm(reg, "", "dave@example.com");
        reg.findViewById(R.id.registration_button).performClick();
        assertEquals(reg.getString(R.string.registration_field_required, reg.getString(R.string.registration_username)),
                error.getText().toString());

        ((EditText) field(reg, RegistrationActivity.KEY_USERNAME, 0)).setText("dave");
        ((EditText) field(reg, RegistrationActivity.KEY_BIRTH_DATE, 0)).setText("1990-05-02");
        field(reg, RegistrationActivity.KEY_GENDER, 0).performClick();
        // fillForm already checked the terms box, so this click unchecks it and the terms error is
        // expected.
        field(reg, RegistrationActivity.KEY_TERMS, 0).performClick();
        reg.findViewById(R.id.registration_button).performClick();
        assertEquals(reg.getString(R.string.registration_terms_required), error.getText().toString());
        // Waits briefly and runs posted work so a stray send would have time to reach the server;
        // no user with this email may exist.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(server.findUserByEmail("dave@example.com"));
    }

    @Test
    public void countryLeavesRestrictedCountriesOutAndGivesDialingCodes() {
        // Restricted countries are left out of the names, and their dialing code lookup gives an
        // empty string.
        Country country = new Country("en");
        assertFalse(country.getCountryNames().contains("United States"));
        assertFalse(country.getCountryNames().contains("France"));
        assertTrue(country.getCountryNames().contains("Germany"));
        assertEquals("+44", country.getDialingCodeByCountry("United Kingdom"));
        assertEquals("+49", country.getDialingCodeByCountry("Germany"));
        assertEquals("+263", country.getDialingCodeByCountry("Zimbabwe"));
        assertEquals("", country.getDialingCodeByCountry("France"));
    }

    @Test
    public void aFurtherRestrictedCountryMovesNoOtherDialingCode() throws Exception {
        RegistrationConfig config = DataController.getInstance().getAppConfig().getMain().getRegistrationConfig();
        // copyOf keeps up to three restricted entries, padding with null, and the third slot is
        // then set to a DE entry.
        RestrictedCountries[] restricted = Arrays.copyOf(config.getRestrictedCountries(), 3);
        restricted[2] = new RestrictedCountries();
        restricted[2].setName("DE");
        config.setRestrictedCountries(restricted);
        // The restriction is changed before the form opens.
        RegistrationActivity reg = openRegistration();
        assertFalse(new Country("en").getCountryNames().contains("Germany"));
        // picks the United Kingdom, which sorts after Germany, and waits for its +44
        fillForm(reg, "erin", "erin@example.com");
    }

    /** Launcher, continue without signing in, then the drawer's register link. */
    private RegistrationActivity openRegistration() throws Exception {
        // Continues from the welcome screen without signing in.
        WelcomeViewActivity welcome = startApp();
        welcome.findViewById(R.id.continue_button).performClick();
        main = startNext(welcome, MainActivity.class);
        TextView regText = (TextView) main.findViewById(R.id.reg_text);
        ((Spanned) regText.getText()).getSpans(0, regText.length(), ClickableSpan.class)[0].onClick(regText);
        return startNext(main, RegistrationActivity.class);
    }

    /** Fills the text rows, picks the United Kingdom (+44) and accepts the terms. */
    private void fillForm(RegistrationActivity reg, String username, String email) throws Exception {
        ((EditText) field(reg, RegistrationActivity.KEY_USERNAME, 0)).setText(username);
        ((EditText) field(reg, RegistrationActivity.KEY_EMAIL, 0)).setText(email);
        ((EditText) field(reg, RegistrationActivity.KEY_PASSWORD, 0)).setText("secret9");
        ((EditText) field(reg, RegistrationActivity.KEY_FIRST_NAME, 0)).setText("Carol");
        ((EditText) field(reg, RegistrationActivity.KEY_LAST_NAME, 0)).setText("Jones");
        // The spinner position is the index in Country's name list, so that list must match the
        // spinner's order; indexOf gives -1 for a missing name.
        final Spinner countries = (Spinner) field(reg, RegistrationActivity.KEY_COUNTRY_CODE, 0);
        List<String> names = new Country("en").getCountryNames();
        assertFalse(names.contains("United States"));
        countries.setSelection(names.indexOf("United Kingdom"));
        // The second component of the country row is the dialing code field, filled after the
        // selection, so the code is awaited.
        final EditText dialingCode = (EditText) field(reg, RegistrationActivity.KEY_COUNTRY_CODE, 1);
        waitFor("the dialing code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "+44".equals(dialingCode.getText().toString());
            }
        });
        // On a fresh form this click checks the terms box.
        field(reg, RegistrationActivity.KEY_TERMS, 0).performClick();
    }

    /** The index-th view of the form row sent under key. */
    private static View field(RegistrationActivity reg, String key, int index) {
        // An unknown key makes findControl return null, and the next call then throws.
        CompositeControl control = findControl((ViewGroup) reg.findViewById(R.id.registration_form), key);
        return control.getControlComponents().get(index);
    }

    /**
     * Depth-first search that returns the first CompositeControl with the key; a non-matching
     * child that is itself a ViewGroup is searched inside, and null means no match.
     */
    private static CompositeControl findControl(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompositeControl && key.equals(((CompositeControl) child).getKey())) {
                return (CompositeControl) child;
            }
            if (child instanceof ViewGroup) {
                CompositeControl found = findControl((ViewGroup) child, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
