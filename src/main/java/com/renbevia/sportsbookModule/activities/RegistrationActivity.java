/*
 * Builds the registration form in code while the screen is created, then validates and collects it
 * on each button tap. buildForm makes one row per key in a fixed order, and controls keeps that
 * order for register to walk. getValue reads each row by the kind of view it holds, except the
 * country row, which it resolves through Country from the spinner's selection. Listeners set
 * during buildForm keep the gender buttons exclusive, open the date picker and refresh the
 * read-only dialing code when the country changes.
 */
package com.renbevia.sportsbookModule.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.loginregistration.components.CompositeControl;
import com.renbevia.loginregistration.components.ControlField;
import com.renbevia.loginregistration.components.ControlLayout;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.MyApplication;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.thirdviews.Country;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The registration form (the drawer's register link). Each row is a CompositeControl whose key is
 * the name the value is sent under (see RegistrationUserProfile); the rows sit in a ControlLayout.
 * Register names the first required row left empty, or sends the user info with
 * NetworkController.register. MessageReceiver signs the new user in and closes this screen.
 */
public class RegistrationActivity extends PlainScreenActivity {

    /**
     * Each key names a row in controls and, except KEY_TERMS, is also the JSON field that register
     * puts the row's value under.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_BIRTH_DATE = "birth_date";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_COUNTRY_CODE = "country_code";
    /** Checked only, never sent. */
    public static final String KEY_TERMS = "terms";

    /**
     * Set as the radio buttons' tags; getValue returns the tag of whichever one is checked.
     */
    private static final String GENDER_MALE = "M";
    private static final String GENDER_FEMALE = "F";

    /**
     * Filled by addControl in build order; register checks rows in this order, so the first empty
     * required row it reports is the topmost one on the form.
     */
    private final List<CompositeControl> controls = new ArrayList<>();
    /**
     * Made from the app or device language; it gives the spinner its names and maps a chosen name
     * to its dialing code and its ISO code.
     */
    private Country country;
    private Spinner countrySpinner;
    private EditText dialingCodeView;
    private TextView errorText;
    /**
     * The row_padding dimension in pixels, used both as the form's spacing and as each row's
     * spacing. buildForm sets it first because addControl reads it.
     */
    private int controlSpace;

    @Override
    protected int getTitleResId() {
        return R.string.register_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_registration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the activity_registration layout and the toolbar, so the views
        // looked up below exist only after this call.
        super.onCreate(savedInstanceState);
        errorText = (TextView) findViewById(R.id.registration_error);
        buildForm();
        findViewById(R.id.registration_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void buildForm() {
        controlSpace = getResources().getDimensionPixelSize(R.dimen.row_padding);
        ControlLayout form = new ControlLayout(this, controlSpace);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The boolean after the label is addControl's vertical flag: these text rows stack their
        // field under the label.
        addControl(form, KEY_USERNAME, R.string.registration_username, true,
                new ControlField(this, EditText.class).setHint(getString(R.string.registration_username)));
        addControl(form, KEY_EMAIL, R.string.registration_email, true,
                new ControlField(this, EditText.class).setHint(getString(R.string.registration_email)).setEmail(true));
        addControl(form, KEY_PASSWORD, R.string.registration_password, true,
                new ControlField(this, EditText.class).setHint(getString(R.string.registration_password)).setSecret(true));
        addControl(form, KEY_FIRST_NAME, R.string.registration_first_name, true,
                new ControlField(this, EditText.class).setHint(getString(R.string.registration_first_name)));
        addControl(form, KEY_LAST_NAME, R.string.registration_last_name, true,
                new ControlField(this, EditText.class).setHint(getString(R.string.registration_last_name)));

        // Tapping the field opens pickBirthDate, which writes the chosen date as text, so getValue
        // reads this row like any other edit field.
        ControlField birthDate = new ControlField(this, EditText.class)
                .setHint(getString(R.string.registration_birth_date_hint)).setDate(true);
        birthDate.getInflatedView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickBirthDate((EditText) v);
            }
        });
        addControl(form, KEY_BIRTH_DATE, R.string.registration_birth_date, true, birthDate);

        // Each button's tag carries the code that is sent, while its value is the label that is
        // shown.
        ControlField male = new ControlField(this, RadioButton.class).setValue(getString(R.string.male));
        ControlField female = new ControlField(this, RadioButton.class).setValue(getString(R.string.female));
        male.getInflatedView().setTag(GENDER_MALE);
        female.getInflatedView().setTag(GENDER_FEMALE);
        // The radio buttons share no RadioGroup, so checking one unchecks the other here.
        CompoundButton.OnCheckedChangeListener oneGender = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check runs the loop. The setChecked(false) calls it makes fire this
                // listener again with isChecked false, and those calls return at once.
                if (isChecked) {
                    // The row is looked up when a button is clicked, by which time addControl has
                    // already put the gender row into controls.
                    for (View view : getControl(KEY_GENDER).getControlComponents()) {
                        if (view != buttonView) {
                            ((RadioButton) view).setChecked(false);
                        }
                    }
                }
            }
        };
        ((RadioButton) male.getInflatedView()).setOnCheckedChangeListener(oneGender);
        ((RadioButton) female.getInflatedView()).setOnCheckedChangeListener(oneGender);
        // The gender row is laid out horizontally, with both buttons side by side.
        addControl(form, KEY_GENDER, R.string.registration_gender, false, male, female);

        // WelcomeViewActivity.load sets MyApplication.locale; while it is null, the device
        // language chooses the country names.
        String language = MyApplication.locale != null ? MyApplication.locale.getLanguage() : Locale.getDefault().getLanguage();
        country = new Country(language);
        ArrayAdapter<String> countries = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, country.getCountryNames());
        countries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ControlField countryField = new ControlField(this, Spinner.class)
                .setViewAdapter(countries).setValue(getString(R.string.registration_country));
        // Zero width with weight 1 lets the spinner take the row's space left beside the dialing
        // code field.
        countryField.getInflatedView().setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // The field is read-only and showDialingCode fills it. getValue returns for the country
        // row before it looks at this field, so its text is never sent.
        ControlField dialingCode = new ControlField(this, EditText.class).setEditable(false);
        addControl(form, KEY_COUNTRY_CODE, R.string.registration_country, false, countryField, dialingCode);
        countrySpinner = (Spinner) countryField.getInflatedView();
        dialingCodeView = (EditText) dialingCode.getInflatedView();
        // Preselects the country that matches the device locale's region code.
        countrySpinner.setSelection(country.getCountryPositionByCountryCode(Locale.getDefault().getCountry()));
        // The listener is attached only after the selection is set, so the first dialing code is
        // filled here directly.
        showDialingCode();
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showDialingCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                showDialingCode();
            }
        });

        // The terms check box is never sent; register only requires it to be checked when the row
        // is marked as validated.
        addControl(form, KEY_TERMS, R.string.registration_terms, false,
                new ControlField(this, CheckBox.class).setValue(getString(R.string.registration_accept_terms)));

        ((LinearLayout) findViewById(R.id.registration_form)).addView(form, 0);
    }

    /** One labelled, required row; vertical stacks its fields. */
    private void addControl(ControlLayout form, String key, int labelResId, boolean vertical, ControlField... fields) {
        CompositeControl control = new CompositeControl(this, key, getString(labelResId), Arrays.asList(fields),
                vertical, false, true, Gravity.CENTER_VERTICAL, true, controlSpace, 0);
        controls.add(control);
        form.addView(control);
    }

    /**
     * Linear search by key that returns the first matching row, or null when no row has the key.
     */
    private CompositeControl getControl(String key) {
        for (CompositeControl control : controls) {
            if (control.getKey().equals(key)) {
                return control;
            }
        }
        return null;
    }

    /**
     * Empty when the spinner has no selection, for example when the country list is empty.
     */
    private String getSelectedCountryName() {
        Object selected = countrySpinner.getSelectedItem();
        return selected == null ? "" : selected.toString();
    }

    private void showDialingCode() {
        dialingCodeView.setText(country.getDialingCodeByCountry(getSelectedCountryName()));
    }

    /**
     * The dialog opens 18 years before today, at the same day and month, but the user can still
     * pick any date.
     */
    private void pickBirthDate(final EditText view) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // DatePicker months run from 0 to 11, hence month + 1; for example, month 0 and
                // day 5 give -01-05 after the four-digit year. Locale.US keeps the digits ASCII.
                view.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The value a row sends: the text of an edit field, the tag of the checked radio button, the
     * ISO code of the chosen country, "1" for a checked box; empty when nothing is given.
     */
    private String getValue(CompositeControl control) {
        // The country row sends the ISO code looked up from the selected name, not the text of its
        // dialing code field.
        if (KEY_COUNTRY_CODE.equals(control.getKey())) {
            return country.getISOCodeByName(getSelectedCountryName());
        }
        // The first edit field or check box decides the value. Radio buttons are scanned until one
        // is checked, and if none is, the result is empty.
        for (View view : control.getControlComponents()) {
            if (view instanceof EditText) {
                String text = ((EditText) view).getText().toString();
                // The password keeps its spaces. Other text is trimmed, so a field holding only
                // spaces counts as empty.
                return KEY_PASSWORD.equals(control.getKey()) ? text : text.trim();
            } else if (view instanceof RadioButton) {
                if (((RadioButton) view).isChecked()) {
                    return (String) view.getTag();
                }
            } else if (view instanceof CheckBox) {
                // A check box returns at once, giving "1" when checked and an empty string when
                // not.
                return ((CheckBox) view).isChecked() ? "1" : "";
            }
        }
        return "";
    }

    private void register() {
        JSONObject user = new JSONObject();
        try {
            for (CompositeControl control : controls) {
                String value = getValue(control);
                // isValidate comes from the row itself. The first such row with an empty value
                // stops the loop with its message, and nothing is sent.
                if (control.isValidate() && value.isEmpty()) {
                    // The terms row has its own message. Any other row fills
                    // registration_field_required with its label, so an empty email row names the
                    // email label.
                    showError(KEY_TERMS.equals(control.getKey())
                            ? getString(R.string.registration_terms_required)
                            : getString(R.string.registration_field_required, control.getLabel().getText()));
                    return;
                }
                // The terms row is checked above but kept out of the JSON.
                if (!KEY_TERMS.equals(control.getKey())) {
                    user.put(control.getKey(), value);
                }
            }
        } catch (JSONException e) {
            // A JSON error shows its message and nothing is sent.
            showError(e.getMessage());
            return;
        }
        // An earlier error stays visible until every row passes.
        errorText.setVisibility(View.GONE);
        NetworkController.getNetworkController().register(user);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        // The same message shows under the form and as a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
