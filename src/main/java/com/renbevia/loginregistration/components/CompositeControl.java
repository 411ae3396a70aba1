/*
 * Builds a vertical LinearLayout that groups one or more input widgets (text fields, radio
 * buttons, check boxes and spinners) under an optional caption, and keeps a key, a validate flag
 * and a shown flag with them. Both constructors hand off to init. It first builds an inner
 * ControlLayout with the requested orientation, gravity and margins. It then configures each
 * ControlField's inflated view in initControl and adds it to the inner layout and to
 * controlComponents, in input order. Visibility is tracked in the shown field, which the boolean
 * setVisibility overload keeps in step with the view's VISIBLE or GONE state.
 */
package com.renbevia.loginregistration.components;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CompositeControl extends LinearLayout {

    private Context context;
    private TextView label;
    /**
     * Holds the widgets in the same order as the ControlField list given to the constructor;
     * getControlComponents returns this list itself, so a caller's changes to it affect this
     * control.
     */
    private List<View> controlComponents;
    private ViewGroup controlLayout;
    private String key;
    private boolean validate;
    /**
     * Own record of visibility, returned by isShown; only init and the boolean setVisibility
     * overload update it, so calling setVisibility(int) directly leaves it unchanged.
     */
    private boolean shown;
    /**
     * Passed to ControlLayout as its spacing argument inside initLayout, so it must be assigned
     * before initLayout runs.
     */
    private int controlSpaceSize;
    private int verticalMarginsSize;

    public CompositeControl(Context context, String key, String label, List<ControlField> listControls,
                            boolean vertical, boolean validate, int gravity, boolean shown, int controlSpaceSize, int verticalMarginsSize) {
        // The shorter constructor passes onlyControl as true, so controls built this way never get
        // a label and getLabel returns null.
        this(context, key, label, listControls, vertical, true, validate, gravity, shown, controlSpaceSize, verticalMarginsSize);
    }

    public CompositeControl(Context context, String key, String label, List<ControlField> listControls,
                            boolean vertical, boolean onlyControl, boolean validate, int gravity, boolean shown, int controlSpaceSize, int verticalMarginsSize) {
        super(context);
        init(context, key, label, listControls, vertical, onlyControl, validate, gravity, shown, controlSpaceSize, verticalMarginsSize);
    }


    private void init(Context context, String key, String labelStr, List<ControlField> listControls, boolean vertical, boolean onlyControl,
                      boolean validate, int gravity, boolean shown, int controlSpaceSize, int verticalMarginsSize) {
        // initLayout builds its ControlLayout from this field rather than from the parameter, so
        // the field has to be set first.
        this.context = context;
        this.key = key;
        this.validate = validate;

        this.setOrientation(VERTICAL);

        // Both sizes are read inside initLayout, so these assignments must stay ahead of that
        // call; placed after it, the layout would get zero spacing and zero margins.
        this.controlSpaceSize = controlSpaceSize;
        this.verticalMarginsSize = verticalMarginsSize;
        // The vertical argument sets the orientation of the inner group of widgets only; the outer
        // control stays VERTICAL, so the label sits above the widgets.
        controlLayout = initLayout(LinearLayout.class, vertical ? VERTICAL : HORIZONTAL, gravity);

        // the label is only added when the control is not shown on its own
        if (!onlyControl) {
            label = new TextView(context);
            label.setText(labelStr);
            this.addView(label);
        }

        // Replaces the list that initLayout created, sized to the number of fields; for example,
        // three ControlFields give a list of three views.
        controlComponents = new ArrayList<>(listControls.size());

        for (ControlField listControl : listControls) {
            // Each view is configured, then recorded and attached in the same step, so index i of
            // getControlComponents matches the i-th ControlField.
            View control = initControl(listControl);
            controlComponents.add(control);
            controlLayout.addView(control);
        }

        // Added after the label, so in this vertical layout the caption is drawn above the
        // widgets.
        this.addView(controlLayout);

        // GONE is used for the hidden case rather than INVISIBLE, so a hidden control takes no
        // space in its parent.
        this.shown = shown;
        if (shown) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }


    /**
     * Configures the inflated view of one ControlField, chosen by exact class equality on
     * getControlType; any type other than the four handled here returns null.
     */
    private View initControl(ControlField listControl) {

        if (listControl.getControlType().equals(EditText.class)) {
            EditText editText = (EditText) listControl.getInflatedView();
            if (listControl.getHint() != null) {
                editText.setHint(listControl.getHint());
            }

            if (listControl.getValue() != null) {
                editText.setText(listControl.getValue());
            }

            // Each matching flag below overwrites the input type set before it, so the last true
            // flag in the order number, phone, email, date, secret wins; for example, a field with
            // both isNumber and isSecret true ends up as a text password.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            if (listControl.isNumber()) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if (listControl.isPhone()) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            if (listControl.isEmail()) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            if (listControl.isDate()) {
                editText.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
                // Date fields cannot take focus, so they cannot be typed into even when isEditable
                // is true.
                editText.setFocusable(false);
            }

            if (listControl.isSecret()) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The transformation method masks the characters on screen, on top of the password
                // input type.
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // Read-only fields stay visible but take neither focus nor clicks.
            if (!listControl.isEditable()) {
                editText.setFocusable(false);
                editText.setClickable(false);
            }

            return editText;

        } else if (listControl.getControlType().equals(RadioButton.class)) {
            RadioButton radioButton = (RadioButton) listControl.getInflatedView();
            // Radio buttons and check boxes use getValue as their caption text and isChecked as
            // their starting state.
            radioButton.setChecked(listControl.isChecked());
            radioButton.setText(listControl.getValue());

            if (!listControl.isEditable()) {
                radioButton.setFocusable(false);
                radioButton.setClickable(false);
            }

            return radioButton;

        } else if (listControl.getControlType().equals(CheckBox.class)) {
            CheckBox checkBox = (CheckBox) listControl.getInflatedView();
            checkBox.setChecked(listControl.isChecked());
            checkBox.setText(listControl.getValue());

            if (!listControl.isEditable()) {
                checkBox.setFocusable(false);
                checkBox.setClickable(false);
            }

            return checkBox;

        } else if (listControl.getControlType().equals(Spinner.class)) {
            Spinner spinner = (Spinner) listControl.getInflatedView();
            // For a spinner, the ControlField supplies the adapter holding the choices, and
            // getValue becomes the prompt.
            spinner.setAdapter(listControl.getViewAdapter());
            spinner.setPrompt(listControl.getValue());

            if (!listControl.isEditable()) {
                spinner.setFocusable(false);
                spinner.setClickable(false);
            }

            return spinner;

        } else {
            return null;
        }
    }

    /**
     * Only LinearLayout is handled as layoutType; any other class returns null. The ControlLayout
     * fills the parent's width, wraps its height and gets verticalMarginsSize pixels above and
     * below, so a value of 8 gives 8 px top and bottom margins.
     */
    private ViewGroup initLayout(Class layoutType, int orientation, int gravity) {
        controlComponents = new ArrayList<>();
        if (layoutType.equals(LinearLayout.class)) {

            ControlLayout linearLayout = new ControlLayout(context, controlSpaceSize);
            linearLayout.setOrientation(orientation);
            linearLayout.setGravity(gravity);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, verticalMarginsSize, 0 , verticalMarginsSize);
            linearLayout.setLayoutParams(params);

            return linearLayout;
        }
        return null;
    }


    public TextView getLabel() {
        return label;
    }

    public List<View> getControlComponents() {
        return controlComponents;
    }

    public boolean isValidate() {
        return validate;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the stored flag instead of View's own check of this view and its ancestors, so it
     * can be true while a parent is hidden.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    /**
     * Applies VISIBLE or GONE and updates the shown flag to match; use this overload rather than
     * setVisibility(int) so isShown stays accurate.
     */
    public void setVisibility(boolean visibility) {
        if (visibility) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        shown = visibility;
    }
}
