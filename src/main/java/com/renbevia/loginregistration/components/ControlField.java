package com.renbevia.loginregistration.components;

import android.content.Context;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * Describes one view of a CompositeControl: its class (EditText, RadioButton, CheckBox or
 * Spinner), the view itself, and what CompositeControl sets on it (hint, value, adapter, checked,
 * editable and the EditText input kind). Setters return this so a description reads as one chain.
 */
public class ControlField {

    private final Class<? extends View> controlType;
    private final View inflatedView;
    private String hint;
    private String value;
    private SpinnerAdapter viewAdapter;
    private boolean checked;
    private boolean editable = true;
    private boolean number;
    private boolean phone;
    private boolean email;
    private boolean date;
    private boolean secret;

    /**
     * @param controlType  the class CompositeControl configures the view as
     * @param inflatedView a view of that class, e.g. inflated from a layout
     */
    public ControlField(Class<? extends View> controlType, View inflatedView) {
        this.controlType = controlType;
        this.inflatedView = inflatedView;
    }

    /** Builds a plain view of the given class through its (Context) constructor. */
    public ControlField(Context context, Class<? extends View> controlType) {
        this(controlType, newView(context, controlType));
    }

    private static View newView(Context context, Class<? extends View> controlType) {
        try {
            return controlType.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot build a " + controlType.getName(), e);
        }
    }

    public Class<? extends View> getControlType() {
        return controlType;
    }

    public View getInflatedView() {
        return inflatedView;
    }

    public String getHint() {
        return hint;
    }

    public ControlField setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /** Text of an EditText, label of a RadioButton or CheckBox, prompt of a Spinner. */
    public String getValue() {
        return value;
    }

    public ControlField setValue(String value) {
        this.value = value;
        return this;
    }

    public SpinnerAdapter getViewAdapter() {
        return viewAdapter;
    }

    public ControlField setViewAdapter(SpinnerAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEditable() {
        return editable;
    }

    public ControlField setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public boolean isNumber() {
        return number;
    }

    public boolean isPhone() {
        return phone;
    }

    public boolean isEmail() {
        return email;
    }

    public ControlField setEmail(boolean email) {
        this.email = email;
        return this;
    }

    public boolean isDate() {
        return date;
    }

    public ControlField setDate(boolean date) {
        this.date = date;
        return this;
    }

    public boolean isSecret() {
        return secret;
    }

    public ControlField setSecret(boolean secret) {
        this.secret = secret;
        return this;
    }
}
