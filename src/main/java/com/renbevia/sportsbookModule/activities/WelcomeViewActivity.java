/*
 * Switches between a loading view and a welcome view. load starts the icon loading and the partner
 * config request behind an animation, and onLoaded, called once the data is present, shows the
 * welcome view. A static loaded flag outlives the activity, so a later open skips loading unless a
 * restart is asked for or the partner config is missing. Sign-in is gated by the static sCanSignIn
 * flag: signIn clears it and disables the button, and enableSignIn and showError set the button
 * from it. Both the continue button and a pending loginFromSetting lead to MainActivity and close
 * this screen.
 */
package com.renbevia.sportsbookModule.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.MyApplication;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.controllers.containers.IconsContainer;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.utils.LoadAnimation;
import com.renbevia.sportsbookModule.utils.UtilsDevice;

import java.util.Locale;

/**
 * The launcher: loads the icons and the server's partner config behind the loading animation, then
 * shows the sign-in form and the way on to the games.
 */
public class WelcomeViewActivity extends AppCompatActivity {

    /**
     * Intent extra read in onCreate; when it is absent, no restart is assumed.
     */
    private static final String EXTRA_RESTART = "restart";

    /** False while a sign-in waits for its answer; every answer sets it back. */
    public static boolean sCanSignIn = true;
    /**
     * Static, so it outlives the activity: load clears it and onLoaded sets it.
     */
    private static boolean loaded;

    private View loadingView;
    private View welcomeView;
    private EditText username;
    private EditText password;
    private Button signInButton;
    private TextView errorText;

    /**
     * Opens the welcome screen. With restart the app loads again from the start (after a language
     * change, or when a screen finds the app's data missing); without it the sign-in form shows.
     */
    public static void startActivity(Context context, boolean restart) {
        Intent intent = new Intent(context, WelcomeViewActivity.class);
        intent.putExtra(EXTRA_RESTART, restart);
        if (restart) {
            // NEW_TASK together with CLEAR_TASK drops the app's existing screens, so the welcome
            // screen becomes the only one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated after the locale change.
        UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
        setContentView(R.layout.activity_welcome);
        loadingView = findViewById(R.id.loading_container);
        welcomeView = findViewById(R.id.welcome_container);
        username = (EditText) findViewById(R.id.sign_in_username);
        password = (EditText) findViewById(R.id.sign_in_password);
        signInButton = (Button) findViewById(R.id.sign_in_button);
        errorText = (TextView) findViewById(R.id.sign_in_error);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });
        // Set here as well as in onResume, so ViewController points at this screen while load
        // runs.
        ViewController.getViewController().setContext(this);

        boolean restart = getIntent().getBooleanExtra(EXTRA_RESTART, false);
        // For example, startActivity(context, false) with loaded true and a partner config present
        // goes straight to onLoaded without loading again.
        if (!loaded || restart || DataController.getInstance().getPartnerConfig() == null) {
            load();
        } else {
            onLoaded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    private void load() {
        // Cleared first, so a welcome screen opened while loading is still under way loads again
        // instead of showing the form.
        loaded = false;
        // RegistrationActivity reads MyApplication.locale to choose the language of its country
        // names.
        MyApplication.locale = new Locale(LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
        loadingView.setVisibility(View.VISIBLE);
        welcomeView.setVisibility(View.GONE);
        new LoadAnimation((ViewGroup) loadingView);
        DataController.iconsConteyner = IconsContainer.load(this);
        NetworkController networkController = NetworkController.getNetworkController();
        // The network controller is initialised only once; later loads reuse it.
        if (!networkController.isInitialized()) {
            networkController.init(this);
        }
        networkController.getPartnerConfig();
    }

    /** The app's data is there: the loading animation ends and the welcome screen shows. */
    public void onLoaded() {
        loaded = true;
        LoadAnimation.endAnimation();
        // A pending loginFromSetting is consumed here and goes straight to MainActivity, so the
        // form never shows.
        if (ViewController.loginFromSetting) {
            ViewController.loginFromSetting = false;
            openMainActivity();
            return;
        }
        loadingView.setVisibility(View.GONE);
        welcomeView.setVisibility(View.VISIBLE);
        // The button follows sCanSignIn, so a sign-in that is still waiting keeps it disabled.
        enableSignIn();
    }

    private void signIn() {
        // Taps are ignored while a sign-in waits. The flag is static, so it also holds for a
        // recreated screen.
        if (!sCanSignIn) {
            return;
        }
        sCanSignIn = false;
        signInButton.setEnabled(false);
        errorText.setText("");
        // Sends the raw text of both fields without trimming it.
        NetworkController.getNetworkController().login(username.getText().toString(), password.getText().toString());
    }

    public void enableSignIn() {
        signInButton.setEnabled(sCanSignIn);
    }

    /**
     * Shows the message, but enables the button only if sCanSignIn has already been set back.
     */
    public void showError(String message) {
        errorText.setText(message);
        enableSignIn();
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the stack and clears the screens above it;
        // finish removes this screen, so back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
