/*
 * Lets the user type a ticket number and asks NetworkController for that ticket's bet status.
 * onCreate sets the layout and a toolbar whose navigation tap closes the screen, and keeps a
 * reference to the input field. onGetStatusClick reads, parses and clears that field, then
 * getBetStatus forwards the number. onResume registers this activity as the ViewController's
 * context.
 */
package com.renbevia.sportsbookModule.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;

public class BetStatusActivity extends AppCompatActivity {

    private LinearLayout progressBarLayout;
    private EditText betStatusEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_status);

        initToolbar();

        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        betStatusEt = (EditText) findViewById(R.id.get_status_et);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // From KitKat on, the window flags are changed and the toolbar's layout margins are left
        // as they are; below KitKat the toolbar's margins are zeroed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else {
            params.setMargins(0, 0, 0, 0);
        }
        // The status bar color can only be set from Lollipop on, so older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        toolbar.setLayoutParams(params);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDefaultDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(getResources().getString(R.string.bet_status));
        }
    }

    /**
     * Public with a single View parameter, the form Android requires for a click handler named in
     * a layout's onClick attribute.
     */
    public void onGetStatusClick(View view) {
        String ticketNumber = betStatusEt.getText().toString().trim();
        // For example, "  42 " trims to "42", so it requests ticket 42 and clears the field. Blank
        // input does nothing and leaves the field as it is. Text that is not an int makes
        // Integer.valueOf throw NumberFormatException, which is not caught here.
        if(!ticketNumber.isEmpty()){
            getBetStatus(Integer.valueOf(ticketNumber));
            betStatusEt.setText("");
        }
    }

    public void hideKeyboard(Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new unattached View is used, so the call still gets a window
        // token to pass.
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void getBetStatus(int number) {
        NetworkController.getNetworkController().getTicketBetStatusData(number);
    }
}
