/*
 * Lets the user move an amount between the main ("Sport") and casino balances. Two clickable
 * containers act as a radio pair: each click sets from and to, restyles the labels and clears the
 * amount. The Max button fills in the whole source balance. The transfer button checks the amount
 * against the profile balances, shows the wallet loader, disables itself and asks
 * NetworkController to run the transfer. The button stays disabled until one of the public
 * enableTransferButton methods is called, and the fragment registers itself with ViewController
 * when its view is created.
 */
package com.renbevia.sportsbookModule.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransferFragment extends Fragment implements View.OnClickListener {

    public final int TRANSFER_NULL_ERROR = -11;
    private ViewController viewController;
    private RadioGroup radioGroup;
    private EditText amount;
    /**
     * Index 0 is the main balance and index 1 the casino balance; these labels are what get sent
     * as from and to.
     */
    private String[] transferData = new String[]{"Sport", "Casino"};
    private DataController dataController = DataController.getInstance();
    private TextView mainToCasino, casinoToMain, transferCurrency;
    private RelativeLayout mainToCasinoRadioCont, casinoToMainRadioCont;
    /**
     * from and to stay empty until a direction container is clicked; the performClick at the end
     * of onCreateView sets them.
     */
    private String currency, from = "", to = "";
    private Button transferButton, maxButton;
    private RadioButton radioBtnMainToCasino, radioBtnCasinoMain;
    private UserCasinoBalance userCasinoBalance;
    private UserProfileGlobal userProfile;
    private ArrayAdapter<String> toSpinnerAdapter;
    private Context context;
    private View shadowView;
    private DecimalFormat df;

    public TransferFragment() {

    }

    public static TransferFragment newInstance() {
        return new TransferFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transfer, container, false);
        viewController = ViewController.getViewController();
        // Registers this instance so ViewController can reach it.
        viewController.setTransferFragment(this);

        // Allows at most two decimals with a '.' separator, cutting off extra digits; for example,
        // 12.349 becomes "12.34" and 3.0 becomes "3".
        df = new DecimalFormat("#.##");
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);
        // Relies on a non-null container, since the context is taken from it.
        context = container.getContext();
        shadowView = rootView.findViewById(R.id.shadow);
        // The shadow is hidden only when the language is FAS.
        shadowView.setVisibility(DataController.appSettings.getCurrentLanguageType() == LanguageTypes.FAS ? View.GONE : View.VISIBLE);
        transferButton = (Button) rootView.findViewById(R.id.transfer_button);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_transfer);

        mainToCasino = (TextView) rootView.findViewById(R.id.main_to_casino_text);
        casinoToMain = (TextView) rootView.findViewById(R.id.casino_to_main_text);
        transferCurrency = (TextView) rootView.findViewById(R.id.transfer_currency);

        mainToCasinoRadioCont = (RelativeLayout) rootView.findViewById(R.id.main_to_casino_radio_cont);
        casinoToMainRadioCont = (RelativeLayout) rootView.findViewById(R.id.casino_to_main_radio_cont);
        mainToCasinoRadioCont.setOnClickListener(this);
        casinoToMainRadioCont.setOnClickListener(this);

        radioBtnMainToCasino = (RadioButton) rootView.findViewById(R.id.main_to_casino_radio);
        radioBtnCasinoMain = (RadioButton) rootView.findViewById(R.id.casino_to_main_radio);
        // The radio buttons ignore direct taps, so direction changes only through the containers,
        // which keeps both buttons and from/to in step.
        radioBtnMainToCasino.setClickable(false);
        radioBtnCasinoMain.setClickable(false);

        // currency stays null when no profile is loaded, and the currency label is then set from
        // that null value.
        if(dataController.getProfileData() != null && dataController.getProfileData().getUserProfileGlobal() != null) {
            currency = dataController.getProfileData().getUserProfileGlobal().getCurrencyName();
        }

        amount = (EditText) rootView.findViewById(R.id.transfer_amount);
        amount.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});

        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidTransfer(amount.getText().toString())) {
                    viewController.getWalletActivityLoaderView().start();
                    enableTransferButton(false);
                    // Validation has already rejected empty text, so the parse here gets a number
                    // of at least 1. The button is disabled first, so a second tap cannot send
                    // another request.
                    NetworkController.getNetworkController().initBalanceTransfer(Float.parseFloat(amount.getText().toString()), from, to);
                }
            }
        });

        transferCurrency.setText(currency);
        maxButton = (Button) rootView.findViewById(R.id.max_button);
        maxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A missing profile or casino balance throws, is caught, and leaves the amount
                    // text unchanged.
                    userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
                    if (from.equals(transferData[0])) {
                        float mainBalance = userProfile.getBalance();
                        amount.setText("" + UtilsDevice.balanceWithFormat(mainBalance));
                    } else {
                        float casinoBalance = userProfile.getCasinoBalance().getBalance();
                        amount.setText("" + UtilsDevice.balanceWithFormat(casinoBalance));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Selects main-to-casino by default and sets from and to for the first time.
        mainToCasinoRadioCont.performClick();

        return rootView;
    }

    /**
     * Lets other code turn the button back on, or off, once a transfer request finishes.
     */
    public void enableTransferButton(boolean enable) {
        transferButton.setEnabled(enable);
    }

    /**
     * Accepts only amounts of at least 1 that the source balance covers. Empty text counts as 0
     * and is rejected by the minimum check. Each rejection is reported through transferUnSuccess,
     * except that with no profile loaded there is no balance and the transfer is just refused.
     */
    private boolean isValidTransfer(String amountStr) {
        float amount = 0;
        if (!amountStr.equals("")) {
            amount = Float.parseFloat(amountStr);
        }
        if (dataController.getProfileData() == null || dataController.getProfileData().getUserProfileGlobal() == null) {
            return false;
        }
        userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        userCasinoBalance = userProfile.getCasinoBalance();
        // A missing casino balance counts as 0, so any transfer from the casino side then fails
        // the shortage check.
        float casinoBalance = 0.0f;
        float mainBalance = userProfile.getBalance();
        if (userCasinoBalance != null) {
            casinoBalance = userCasinoBalance.getBalance();
        }
        // The minimum is checked before the balance. For example, 0.5 gives the minimum message,
        // while 60 from "Sport" with a main balance of 50 gives the shortage message.
        if (amount < 1) {
            ViewController.getViewController().transferUnSuccess(getResources().getString(R.string.amount_min_value));
            return false;
        }
        if (from.equals(transferData[0]) && mainBalance < amount) {
            ViewController.getViewController().transferUnSuccess(getResources().getString(R.string.amount_shortage));
            return false;
        }

        if (from.equals(transferData[1]) && casinoBalance < amount) {
            ViewController.getViewController().transferUnSuccess(getResources().getString(R.string.amount_shortage));
            return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Same as enableTransferButton(true).
     */
    public void enableTransferButton() {
        transferButton.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns a new array without every entry equal to item, keeping the order. For example,
     * {"Sport","Casino"} minus "Sport" gives {"Casino"}, and with no match every entry is kept.
     * The entries must be non-null.
     */
    public String[] removeItemFromArray(String[] values, String item) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < values.length; i++) {
            if (!values[i].equals(item)) {
                list.add(values[i]);
            }
        }
        return list.toArray(new String[list.size()]);
    }


    @Override
    public void onClick(View v) {

        // The amount is cleared first, so a value typed for one direction is not carried over to
        // the other. Clicks on any other view only clear the text.
        amount.setText("");
        int id = v.getId();
        if (id == R.id.main_to_casino_radio_cont) {
            // Before API 23, setTextAppearance needs the context overload; the selected direction
            // gets the light title style and the other the dark one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mainToCasino.setTextAppearance(context, R.style.TextViewLightTitleStyle);
                casinoToMain.setTextAppearance(context, R.style.TextDarkBig);
            } else {
                mainToCasino.setTextAppearance(R.style.TextViewLightTitleStyle);
                casinoToMain.setTextAppearance(R.style.TextDarkBig);
            }

            radioBtnMainToCasino.setChecked(true);
            radioBtnCasinoMain.setChecked(false);
            from = transferData[0];
            to = transferData[1];
        } else if (id == R.id.casino_to_main_radio_cont) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mainToCasino.setTextAppearance(context, R.style.TextDarkBig);
                casinoToMain.setTextAppearance(context, R.style.TextViewLightTitleStyle);
            } else {
                mainToCasino.setTextAppearance(R.style.TextDarkBig);
                casinoToMain.setTextAppearance(R.style.TextViewLightTitleStyle);
            }

            radioBtnMainToCasino.setChecked(false);
            radioBtnCasinoMain.setChecked(true);
            // Casino to main: the casino label is the source and the main label the target.
            from = transferData[1];
            to = transferData[0];
        }
    }
}
