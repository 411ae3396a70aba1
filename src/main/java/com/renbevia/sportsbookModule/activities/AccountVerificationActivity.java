/*
 * Shows the current user's stored profile (name, gender, birth date, region, address and identity
 * document) as read-only text, and closes when the accept button is pressed. onCreate first checks
 * the shared app config and icon set held by DataController and hands off to WelcomeViewActivity
 * if either is missing. Otherwise it builds a back-only toolbar over a locked drawer and calls
 * initData to fill the views. Null profile fields hide their views, and the document number and
 * address arrive as semicolon-joined strings that are split here. onResume registers this activity
 * as the ViewController's current context.
 */
package com.renbevia.sportsbookModule.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.AppConfig;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;

public class AccountVerificationActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private ToolbarManager mToolbarManager;
    /**
     * Taken from DataController when the activity object is constructed, not from the activity's
     * own getResources(); initData uses it for the gender labels.
     */
    private Resources resources = DataController.getResources();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_info_verification_activity);
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        // A null config, or one whose main section is null, means the screen cannot be built, so
        // it sends the user to the welcome screen.
        boolean goToWelcomeActivity = false;
        if (appConfig != null) {
            if (appConfig.getMain() == null) {
                goToWelcomeActivity = true;
            }
        } else {
            goToWelcomeActivity = true;
        }
        if (goToWelcomeActivity) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            // Returning here keeps the view setup below from running on an activity that is
            // already finishing.
            return;
        }
        DrawerLayout dl_navigator = (DrawerLayout) findViewById(R.id.main_dl);
        // The drawer is locked closed, so the toolbar's navigation button can only act as back.
        dl_navigator.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.profile_info_verification_title));
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // isBackState always returns true, so the navigation button shows its back form and a tap
        // just finishes this screen.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, dl_navigator) {
            @Override
            public void onNavigationClick() {
                finish();
            }

            @Override
            public boolean isBackState() {
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // Drawer progress is synced only while the toolbar is in group 0, the group that
                // onOptionsItemSelected restores.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == 0;
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        // The arrow faces right when the current language is FAS and left for every other
        // language.
        mToolbar.setNavigationIcon(DataController.appSettings.getCurrentLanguageType() != LanguageTypes.FAS ? R.drawable.ic_action_arrow_left : R.drawable.ic_action_arrow_right);
        // A missing icon set or wallet icon triggers the same welcome-screen fallback, and
        // initData is skipped.
        if (DataController.iconsConteyner == null || DataController.iconsConteyner.icon_iconset_wallet == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
        } else {
            initData();
        }
    }

    private void initData() {
        // The profile itself is not null-checked; only its individual getters are.
        UserProfileGlobal userProfile = DataController.getInstance().getCupisProfileData();
        TextView infoLastName = (TextView) findViewById(R.id.v_info_last_name);
        TextView infoFirstName = (TextView) findViewById(R.id.v_info_first_name);
        TextView infoGender = (TextView) findViewById(R.id.v_info_gender);
        TextView infoBirthDate = (TextView) findViewById(R.id.v_info_birth_date);
        TextView infoProvince = (TextView) findViewById(R.id.v_info_province);
        TextView infoCity = (TextView) findViewById(R.id.v_info_city);
        TextView infoAddress = (TextView) findViewById(R.id.v_info_address);
        TextView homeText = (TextView) findViewById(R.id.v_info_home);
        TextView landingText = (TextView) findViewById(R.id.v_info_landing);
        TextView infoDocSeries = (TextView) findViewById(R.id.v_info_doc_series);
        TextView infoDocNumber = (TextView) findViewById(R.id.v_info_doc_number);
        TextView infoDocIssueDate = (TextView) findViewById(R.id.v_info_doc_issued_date);
        TextView infoDocIssuedBy = (TextView) findViewById(R.id.v_info_doc_issued_by);
        TextView infoDocIssueCode = (TextView) findViewById(R.id.v_info_doc_issue_code);

        if (userProfile.getLastName() != null) {
            infoLastName.setText(userProfile.getLastName());
            infoLastName.setVisibility(View.VISIBLE);
        } else {
            infoLastName.setVisibility(View.GONE);
        }
        if (userProfile.getFirstName() != null) {
            infoFirstName.setText(userProfile.getFirstName());
            infoFirstName.setVisibility(View.VISIBLE);
        } else {
            infoFirstName.setVisibility(View.GONE);
        }
        // The label defaults to male, and only a gender of "F" in either case switches it to
        // female. A null gender hides the view, but the male text is still set on it.
        String genderValue = resources.getString(R.string.male);
        if (userProfile.getGender() != null) {
            infoGender.setVisibility(View.VISIBLE);
            if (userProfile.getGender().equalsIgnoreCase("F")) {
                genderValue = resources.getString(R.string.female);
            }
        } else {
            infoGender.setVisibility(View.GONE);
        }
        infoGender.setText(genderValue);
        if (userProfile.getBirthDate() != null) {
            infoBirthDate.setText(userProfile.getBirthDate());
            infoBirthDate.setVisibility(View.VISIBLE);
        } else {
            infoBirthDate.setVisibility(View.GONE);
        }
        if (userProfile.getProvince() != null) {
            infoProvince.setText(userProfile.getProvince());
            infoProvince.setVisibility(View.VISIBLE);
        } else {
            infoProvince.setVisibility(View.GONE);
        }
        if (userProfile.getCity() != null) {
            infoCity.setText(userProfile.getCity());
            infoCity.setVisibility(View.VISIBLE);
        } else {
            infoCity.setVisibility(View.GONE);
        }
        // A null document number becomes an empty string, which takes the hidden branch below.
        String docNumberFull;
        if (userProfile.getDocNumber() != null) {
            docNumberFull = userProfile.getDocNumber();
        } else {
            docNumberFull = "";
        }
        try {
            String docSeries = "", docNumber = "";
            if (docNumberFull != null && !docNumberFull.isEmpty()) {
                docSeries = docNumberFull.substring(0, docNumberFull.indexOf(";"));
                String afterSeries = docNumberFull.substring(docNumberFull.indexOf(";") + 1, docNumberFull.length());
                docNumber = afterSeries.substring(0, afterSeries.indexOf(";"));
                infoDocSeries.setVisibility(View.VISIBLE);
                infoDocNumber.setVisibility(View.VISIBLE);
            } else {
                infoDocSeries.setVisibility(View.GONE);
                infoDocNumber.setVisibility(View.GONE);
            }
            infoDocSeries.setText(docSeries);
            infoDocNumber.setText(docNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userProfile.getDocIssueDate() != null) {
            infoDocIssueDate.setText(userProfile.getDocIssueDate());
            infoDocIssueDate.setVisibility(View.VISIBLE);
        } else {
            infoDocIssueDate.setVisibility(View.GONE);
        }
        if (userProfile.getDocIssuedBy() != null) {
            infoDocIssuedBy.setText(userProfile.getDocIssuedBy());
            infoDocIssuedBy.setVisibility(View.VISIBLE);
        } else {
            infoDocIssuedBy.setVisibility(View.GONE);
        }
        if (userProfile.getDocIssueCode() != null) {
            infoDocIssueCode.setText(userProfile.getDocIssueCode());
            infoDocIssueCode.setVisibility(View.VISIBLE);
        } else {
            infoDocIssueCode.setVisibility(View.GONE);
        }
        com.rey.material.widget.Button acceptButton = (Button) findViewById(R.id.accept_account_info);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the over18 request below still runs in
                // this click.
                finish();
                NetworkController.getNetworkController().over18();
            }
        });
        String addressFull;
        if (userProfile.getAddress() != null) {
            addressFull = userProfile.getAddress();
        } else {
            addressFull = "";
        }
        String address = "", home = "", landing = "";
        // Expects "address; home; landing;", with one character after each of the first two
        // separators skipped. For example "Main St; 12; 3;" gives address "Main St", home "12" and
        // landing "3". A value without these separators is shown whole as the address.
        if (addressFull != null && !addressFull.isEmpty()) {
            try {
                address = addressFull.substring(0, addressFull.indexOf(";"));
                String afterAddress = addressFull.substring(addressFull.indexOf(";") + 2, addressFull.length());
                String afterHome = afterAddress.substring(afterAddress.indexOf(";") + 2, afterAddress.length());
                landing = afterHome.substring(0, afterHome.indexOf(";"));
                home = afterAddress.substring(0, afterAddress.indexOf(";"));
            } catch (StringIndexOutOfBoundsException e) {
                address = addressFull;
            }
            infoAddress.setVisibility(View.VISIBLE);
            homeText.setVisibility(View.VISIBLE);
            landingText.setVisibility(View.VISIBLE);
        } else {
            infoAddress.setVisibility(View.GONE);
            homeText.setVisibility(View.GONE);
            landingText.setVisibility(View.GONE);
        }
        // The texts are set even when the views are hidden, and in that case they are empty.
        infoAddress.setText(address);
        homeText.setText(home);
        landingText.setText(landing);
    }

    private void openBrowser(String cupisRedirectUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cupisRedirectUrl));
        startActivity(browserIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is hidden here and again in onPrepareOptionsMenu, so it stays hidden
        // after the menu is rebuilt.
        mToolbarManager.createMenu(R.menu.menu_main);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        menu.findItem(R.id.action_search).setVisible(false);
        // tb_done_all is hidden on every prepare, though onOptionsItemSelected still handles it.
        menu.findItem(R.id.tb_done_all).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Every item is reported as handled. tb_done_all returns the toolbar to group 0, and
        // search does nothing.
        if (itemId == R.id.tb_done_all) {
            mToolbarManager.setCurrentGroup(0);
        } else if (itemId == R.id.action_search) {
        }
        return true;
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
        // Tells the navigation manager to refresh its icon state after each group change.
        mToolbarManager.notifyNavigationStateChanged();
    }
}
