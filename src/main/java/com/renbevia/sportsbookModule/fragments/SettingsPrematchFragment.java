/*
 * Edits a working copy of two prematch settings, the multi-selection flag and the time period,
 * without changing DataController.appSettings. The checkbox and spinner write straight into that
 * copy, and getLocalSettings hands it out. Nothing in this class saves it.
 */
package com.renbevia.sportsbookModule.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.settings.AppSettings;
import com.renbevia.sportsbookModule.entities.settings.TimePeriodTypes;

/**
 * Prematch settings: several selections at once, and how far ahead the lists look.
 */
public class SettingsPrematchFragment extends Fragment {

    /**
     * A fresh AppSettings, so every other field keeps its default; only the two prematch values
     * are copied in.
     */
    private final AppSettings localSettings = new AppSettings();

    public SettingsPrematchFragment() {
        // Copied in the constructor, so the copy reflects the global settings when the fragment is
        // created, not when its view is built. DataController.appSettings must already be set
        // here.
        localSettings.setPrematchMultiSelection(DataController.appSettings.isPrematchMultiSelection());
        localSettings.setCurrentTimePeriodTypes(DataController.appSettings.getCurrentTimePeriodTypes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_prematch, container, false);
        CheckBox multiSelection = (CheckBox) view.findViewById(R.id.prematch_multi_selection);
        multiSelection.setChecked(localSettings.isPrematchMultiSelection());
        multiSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                localSettings.setPrematchMultiSelection(isChecked);
            }
        });
        Spinner timePeriod = (Spinner) view.findViewById(R.id.time_period_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.settings_spinner_custom_item,
                getResources().getStringArray(R.array.time_period_array));
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        timePeriod.setAdapter(adapter);
        // Spinner rows must follow TimePeriodTypes declaration order. The ordinal goes in here and
        // getTimePeriodType maps the position back: HOURS12 is ordinal 3, and position 3 returns
        // HOURS12.
        timePeriod.setSelection(localSettings.getCurrentTimePeriodTypes().ordinal());
        // The listener is attached after setSelection. If the spinner reports the initial
        // selection, it only writes the same period back.
        timePeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the enum falls back to ALL.
                localSettings.setCurrentTimePeriodTypes(TimePeriodTypes.getTimePeriodType(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    public AppSettings getLocalSettings() {
        return localSettings;
    }
}
