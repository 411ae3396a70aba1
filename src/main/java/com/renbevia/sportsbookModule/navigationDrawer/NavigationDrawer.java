/*
 * Builds and drives the side navigation drawer of one host activity: the constructor looks up the
 * drawer's views, attaches click handlers, sets icon glyphs and picks the row to highlight from
 * the host and the bet slip panel state. Menu rows route through OnMenuItemClickListener, which
 * uses the host's class name to decide whether to finish the host, start the target activity or
 * expand or collapse the sliding bet slip panel held by ViewController, and then closes the main
 * drawer. Public methods let other code switch between the signed-in and signed-out layouts with
 * fades, swap the primary and secondary content lists, fill the header and update the badges. Two
 * static flags carry the header switch and the account submenu state over to the drawer built for
 * the next activity, so a new screen's drawer opens the way the last one was left.
 */
package com.renbevia.sportsbookModule.navigationDrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.activities.AccountActivity;
import com.renbevia.sportsbookModule.activities.ChangePasswordActivity;
import com.renbevia.sportsbookModule.activities.DepositLimitsActivity;
import com.renbevia.sportsbookModule.activities.FavoritesActivity;
import com.renbevia.sportsbookModule.activities.GameActivity;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.MessagesActivityTabs;
import com.renbevia.sportsbookModule.activities.MyBetsActivityTabs;
import com.renbevia.sportsbookModule.activities.PersonalDetailsTabs;
import com.renbevia.sportsbookModule.activities.RegistrationActivity;
import com.renbevia.sportsbookModule.activities.SelfExclusionActivity;
import com.renbevia.sportsbookModule.activities.TimeOutActivity;
import com.renbevia.sportsbookModule.activities.AccountVerificationActivity;
import com.renbevia.sportsbookModule.activities.WalletActivity;
import com.renbevia.sportsbookModule.add_new_document.DocumentListActivity;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.controllers.containers.IconsTypeEnum;
import com.renbevia.sportsbookModule.entities.AppConfig;
import com.renbevia.sportsbookModule.ourApps.activities.OurAppsActivity;
import com.renbevia.sportsbookModule.utils.IconsUtils;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.renbevia.sportsbookModule.utils.ViewUtils;
import com.rey.material.widget.TextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * One instance is built per host activity; it keeps references into that activity's DrawerLayout
 * and to the host itself, which some clicks finish, while the two static flags below are shared by
 * every instance.
 */
public class NavigationDrawer {

    /**
     * These ids are the values stored in currentSelectedItem. 11 and 14 are not used.
     */
    public static final int GAMES = 0;
    /**
     * Ids ending in _SIGH_OUT belong to rows in the signed-out list, which mirrors several
     * signed-in rows.
     */
    public static final int MY_LISTS = 1;
    public static final int BETSLIP = 2;
    public static final int MY_BETS = 3;
    public static final int ACCOUNT = 4;
    public static final int WALLET = 5;
    public static final int MESSAGES = 6;
    public static final int ACCOUNT_SUB_PERSONAL_DETAILS = 7;
    public static final int ACCOUNT_SUB_CHANGE_PASSWORD = 8;
    public static final int ACCOUNT_SUB_SELF_EXCLUSION = 9;
    public static final int ACCOUNT_SUB_DEPOSIT_LIMITS = 10;
    public static final int ACCOUNT_SUB_VERIFY_ACCOUNT = 12;
    public static final int GAMES_SIGH_OUT = 13;
    public static final int MY_LISTS_SIGH_OUT = 15;
    public static final int BETSLIP_SIGH_OUT = 16;
    public static final int OUR_APPS = 17;
    public static final int OUR_APPS_SIGH_OUT = 18;
    public static final int ACCOUNT_SUB_TIME_OUT = 19;
    public static final int LIVE_CHAT = 20;
    public static final int LIVE_CHAT_SIGH_OUT = 21;
    public static final int ADD_DOCUMENT = 22;

    /**
     * Vertical offset in pixels given to View.TRANSLATION_Y when the primary content slides away
     * in changeNavigationDrawerContent; sliding back animates it to 0.
     */
    public static final int HIDE_TRANSLATE_Y = -300;

    /**
     * These drawable ids serve both as the switcher arrow image and as the arrow's view tag;
     * changeNavigationDrawerContent compares the tag with ARROW_DOWN to tell which content list is
     * showing.
     */
    private final int ARROW_UP = R.drawable.android_arrow_dropup;
    private final int ARROW_DOWN = R.drawable.android_arrow_dropdown;

    /**
     * Guard against overlapping content switches: changeNavigationDrawerContent clears it at the
     * start and its animator listener sets it back when the switch ends or is cancelled;
     * setSignInView also sets it when its fade-out ends.
     */
    private boolean allowChange = true;
    /**
     * Holds one of the ids above for the highlighted row, and -1 until initNavigationDrawer picks
     * one. OnMenuItemClickListener compares taps against it, so tapping the row that is already
     * current only closes the drawer.
     */
    private int currentSelectedItem=-1;
    private Activity drawerCreatorActivity;

    /**
     * Static so the state reaches the drawer of the next activity: it is true while the secondary
     * content is showing, and a new drawer replays the switch in its constructor when it finds it
     * set.
     */
    private static boolean isClickedOnHeader = false;
    /**
     * Static record of whether the account submenu was last expanded; the next drawer's
     * constructor shows the submenu directly when it is true.
     */
    private static boolean isClickedOnSubMenu = false;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    /**
     * Simple class name of the host, compared with the names of AccountActivity, GameActivity and
     * MainActivity to choose how clicks behave.
     */
    private String drawerCreatorActivityName;
    private TextView mDrawerItemsGames;
    private TextView mDrawerItemsMyLists;
    private TextView mDrawerItemsBetSlip;
    private TextView mDrawerItemsMyBets;
    private TextView mDrawerItemsAccount;
    private TextView mDrawerItemsWallet;
    private TextView mDrawerItemsOurApps;
    private TextView mDrawerItemsOurAppsSighOut;
    private TextView mDrawerItemsLiveChat;
    private TextView mDrawerItemsLiveChatSighOut;
    private TextView mDrawerItemsMessages;
    private TextView itemSettings;
    private TextView mDrawerItemsGamesSighOut;
    private TextView mDrawerItemsMyListsSighOut;
    private TextView mDrawerItemsBetSlipSighOut;
    private TextView itemLogout;
    private TextView mDrawerItemsAccountWithSubMenu;

    private TextView accountSubItemChangePassword;
    private TextView accountSubItemVerifyAccount;
    private TextView accountItemSubSelfExclusionActivity;
    private TextView accountItemSubTimeOutActivity;
    private TextView accountItemSubPersonalDetailsActivity;
    private TextView addDocumentActivity;
    private TextView accountItemSubDepositLimitsActivity;

    private LinearLayout accountSubMenuContent;
    private LinearLayout navDrawerSecondaryContent;
    private LinearLayout navDrawerPrimaryContent;
    private LinearLayout navDrawerLogoutContent;

    private LinearLayout signoutDrawerHeader;
    private LinearLayout signinDrawerHeader;
    private LinearLayout messagesMainLayout;
    private RelativeLayout selfExclusionMainLayout;
    private RelativeLayout timeOutLayout;
    private RelativeLayout depositLimitsMainLayout;
    private RelativeLayout depositVerifyMainLayout;
    private RelativeLayout ourAppsMainLayoutLoginState;
    private RelativeLayout ourAppsMainLayoutLogOutState;
    private RelativeLayout liveChatMainLayoutLoginState;
    private RelativeLayout liveChatMainLayoutLogOutState;
    private RelativeLayout changePasswordLayout;
    private RelativeLayout addNewDocumentLayoyt;

    /**
     * Bet slip badges in the signed-in and signed-out lists; setBetSlipCount keeps both in step.
     */
    private android.widget.TextView betSlipBadgeCount, betSlipBadgeCountSignout;
    private android.widget.TextView mBalance;
    private android.widget.TextView currencyName;
    private android.widget.TextView logoTitle;
    private android.widget.TextView mUserName;
    private android.widget.TextView mUserUniqueId;
    private android.widget.TextView currencyIconFont;
    private android.widget.TextView logoutFont;
    private android.widget.TextView settingsFont;
    private ImageView mAccountSwitcherArrow;
    private ImageView mgaLogo;
    private Context mContext;
    /**
     * Taken from ViewController.getViewController() in the constructor; listeners read this field
     * when clicked, not when created.
     */
    private ViewController viewController;
    private  android.widget.TextView regText;

    /**
     * Wires the drawer in a fixed order: views are looked up first, viewController is assigned
     * before initNavigationDrawer because that method reads the bet slip state from it, and the
     * switcher arrow tag is set inside initNavigationDrawer before the saved header state may call
     * changeNavigationDrawerContent.
     */
    public NavigationDrawer(DrawerLayout drawerLayout, Activity activity) {
        drawerCreatorActivity = activity;
        drawerCreatorActivityName = activity.getClass().getSimpleName();
        mDrawerLayout = drawerLayout;
        NavigationView navigationView = (NavigationView) mDrawerLayout.findViewById(R.id.navigation_view);
        // Turns off the vertical scrollbar of the NavigationView's first child, the view that
        // scrolls its content.
        navigationView.getChildAt(0).setVerticalScrollBarEnabled(false);
        mToolbar = (Toolbar) mDrawerLayout.findViewById(R.id.toolbar);
        messagesMainLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.navigation_drawer_messages_main_layout);
        selfExclusionMainLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.navigation_drawer_self_exc_main_layout);
        timeOutLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.navigation_drawer_timeout_main_layout);
        depositLimitsMainLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.navigation_drawer_deposit_limits_main_layout);
        depositVerifyMainLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.navigation_drawer_verify_main_layout);
        ourAppsMainLayoutLoginState = (RelativeLayout) mDrawerLayout.findViewById(R.id.our_apps_main_layout_login);
        ourAppsMainLayoutLogOutState = (RelativeLayout) mDrawerLayout.findViewById(R.id.our_apps_main_layout_logout);
        liveChatMainLayoutLoginState = (RelativeLayout) mDrawerLayout.findViewById(R.id.live_chat_main_layout_login);
        liveChatMainLayoutLogOutState = (RelativeLayout) mDrawerLayout.findViewById(R.id.live_chat_main_layout_logout);
        changePasswordLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.change_password_layout);
        mDrawerItemsGames = (TextView) mDrawerLayout.findViewById(R.id.item_games);
        mDrawerItemsMyLists = (TextView) mDrawerLayout.findViewById(R.id.item_my_lists);
        mDrawerItemsBetSlip = (TextView) mDrawerLayout.findViewById(R.id.item_betslip);
        mDrawerItemsMyBets = (TextView) mDrawerLayout.findViewById(R.id.item_my_bets);
        mDrawerItemsAccount = (TextView) mDrawerLayout.findViewById(R.id.item_account);
        mDrawerItemsWallet = (TextView) mDrawerLayout.findViewById(R.id.item_wallet);
        mDrawerItemsOurApps = (TextView) mDrawerLayout.findViewById(R.id.item_our_apps);
        mDrawerItemsOurAppsSighOut = (TextView) mDrawerLayout.findViewById(R.id.item_our_apps_sign_out);
        mDrawerItemsLiveChat = (TextView) mDrawerLayout.findViewById(R.id.item_live_chat);
        mDrawerItemsLiveChatSighOut = (TextView) mDrawerLayout.findViewById(R.id.item_live_chat_sign_out);
        mDrawerItemsMessages = (TextView) mDrawerLayout.findViewById(R.id.item_messages);
        itemSettings = (TextView) mDrawerLayout.findViewById(R.id.item_settings);
        mDrawerItemsGamesSighOut = (TextView) mDrawerLayout.findViewById(R.id.item_games_sign_out);
        mDrawerItemsMyListsSighOut = (TextView) mDrawerLayout.findViewById(R.id.item_my_lists_sign_out);
        mDrawerItemsBetSlipSighOut = (TextView) mDrawerLayout.findViewById(R.id.item_betslip_sign_out);
        itemLogout = (TextView) mDrawerLayout.findViewById(R.id.item_logout);
        mDrawerItemsAccountWithSubMenu = (TextView) mDrawerLayout.findViewById(R.id.item_account_with_sub_menu);

        accountSubMenuContent = (LinearLayout) mDrawerLayout.findViewById(R.id.account_sub_menu_content);
        navDrawerSecondaryContent = (LinearLayout) mDrawerLayout.findViewById(R.id.nav_drawer_secondary_content);
        navDrawerPrimaryContent = (LinearLayout) mDrawerLayout.findViewById(R.id.nav_drawer_primary_content);
        navDrawerLogoutContent = (LinearLayout) mDrawerLayout.findViewById(R.id.navigation_drawer_logout);
        signoutDrawerHeader = (LinearLayout) mDrawerLayout.findViewById(R.id.signout_background);

        // Context of the drawer view, used to start activities and read strings; it has to be set
        // before setRegisterTextForSignIn reads it further down.
        mContext = mDrawerLayout.getContext();

        addNewDocumentLayoyt = (RelativeLayout) mDrawerLayout.findViewById(R.id.add_new_Document_layout);

        android.widget.TextView itemSingIn = (android.widget.TextView) mDrawerLayout.findViewById(R.id.item_sign_in);
        regText = (android.widget.TextView) mDrawerLayout.findViewById(R.id.reg_text);
        // The sign-in row hands off to ViewController.goToLogin; viewController is still null here
        // but is assigned a few lines later, before any click can arrive.
        itemSingIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.goToLogin();
            }
        });

        // The badge views are kept as fields because setBetSlipCount is called again whenever the
        // slip changes.
        betSlipBadgeCount = (android.widget.TextView) mDrawerLayout.findViewById(R.id.badge_contests);
        betSlipBadgeCountSignout = (android.widget.TextView) mDrawerLayout.findViewById(R.id.badge_contests_sign_out);
        setRegisterTextForSignIn();
        viewController = ViewController.getViewController();
        // initNavigationDrawer must run before initMenuItems only for the fields it fills;
        // initMenuItems uses the row fields looked up above.
        initNavigationDrawer();
        setNavigationHeaderFonts();
        initMenuItems();
        // Replays the switch to the secondary content left by a previous drawer. The switch
        // animates asynchronously, so this flip runs first and the animator's end handler flips
        // the flag back: true, then false here, then true again on animation end, so it stays true
        // while the secondary list shows.
        if (isClickedOnHeader) {
            changeNavigationDrawerContent();
            isClickedOnHeader = !isClickedOnHeader;
        }
        // Shows the submenu at once, without the expand animation, when the previous drawer left
        // it open.
        if (isClickedOnSubMenu) {
            accountSubMenuContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * closeDrawers closes every open drawer in this layout, not only the navigation one.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * Attaches click handlers to the rows: most go through OnMenuItemClickListener with a target
     * activity and the id to highlight, the live chat rows open a browser, and the account row
     * with submenu and the signed-in bet slip row share one inline listener below.
     */
    private void initMenuItems() {
        mDrawerItemsGames.setOnClickListener(new OnMenuItemClickListener(MainActivity.class, GAMES));
        mDrawerItemsMyLists.setOnClickListener(new OnMenuItemClickListener(FavoritesActivity.class, MY_LISTS));
        mDrawerItemsMyBets.setOnClickListener(new OnMenuItemClickListener(MyBetsActivityTabs.class, MY_BETS));
        mDrawerItemsAccount.setOnClickListener(new OnMenuItemClickListener(AccountActivity.class, ACCOUNT));
        mDrawerItemsWallet.setOnClickListener(new OnMenuItemClickListener(WalletActivity.class, WALLET));
        // Live chat has no highlight id; its listener only opens the configured address.
        mDrawerItemsLiveChat.setOnClickListener(new OnLiveChatItemClickListener());
        mDrawerItemsOurApps.setOnClickListener(new OnMenuItemClickListener(OurAppsActivity.class, OUR_APPS));
        mDrawerItemsMessages.setOnClickListener(new OnMenuItemClickListener(MessagesActivityTabs.class, MESSAGES));
        mDrawerItemsGamesSighOut.setOnClickListener(new OnMenuItemClickListener(MainActivity.class, GAMES_SIGH_OUT));
        mDrawerItemsMyListsSighOut.setOnClickListener(new OnMenuItemClickListener(FavoritesActivity.class, MY_LISTS_SIGH_OUT));
        mDrawerItemsOurAppsSighOut.setOnClickListener(new OnMenuItemClickListener(OurAppsActivity.class, OUR_APPS_SIGH_OUT));
        mDrawerItemsLiveChatSighOut.setOnClickListener(new OnLiveChatItemClickListener());
        // OnMenuItemClickListener never routes BETSLIP_SIGH_OUT to startActivity, so the class
        // given here is not launched; the tap expands the bet slip panel instead.
        mDrawerItemsBetSlipSighOut.setOnClickListener(new OnMenuItemClickListener(MyBetsActivityTabs.class, BETSLIP_SIGH_OUT));

        // One listener for two rows, told apart by view id. The account row toggles its submenu
        // through ViewUtils.expand or collapse and records the choice in the static
        // isClickedOnSubMenu; the bet slip row opens the sliding bet slip panel.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedId = v.getId();
                if (clickedId == R.id.item_account_with_sub_menu) {
                    // Only GONE counts as closed; any other visibility leads to a collapse.
                    if (accountSubMenuContent.getVisibility() == View.GONE) {
                        isClickedOnSubMenu = true;
                        ViewUtils.expand(accountSubMenuContent);
                    } else {
                        isClickedOnSubMenu = false;
                        ViewUtils.collapse(accountSubMenuContent);
                    }
                } else if (clickedId == R.id.item_betslip) {
                    // Only a collapsed panel is expanded; a panel in any other
                    // SlidingUpPanelLayout state is left as it is.
                    if (viewController.getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        viewController.setBetSlipSwipeState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                    // From the account screen the host is finished and the main drawer held by
                    // ViewController is closed, in addition to this drawer being closed below.
                    if (drawerCreatorActivityName.equals(AccountActivity.class.getSimpleName())) {
                        drawerCreatorActivity.finish();
                        viewController.getMainNavigationDrawer().getmDrawerLayout().closeDrawers();
                    }
                    mDrawerLayout.closeDrawers();
                }
            }
        };
        mDrawerItemsAccountWithSubMenu.setOnClickListener(onClickListener);
        mDrawerItemsBetSlip.setOnClickListener(onClickListener);
    }

    /**
     * Looks up header and submenu views, sets the switcher arrow, attaches the header, logout,
     * settings, balance, logo and submenu handlers, installs the drawer toggle, fills the
     * favourite and bet slip badges, picks the starting highlight and hides rows that the app
     * config turns off.
     */
    private void initNavigationDrawer() {
        signinDrawerHeader = (LinearLayout) mDrawerLayout.findViewById(R.id.signin_background);
        mAccountSwitcherArrow = (ImageView) signinDrawerHeader.findViewById(R.id.material_drawer_account_header_text_switcher);
        settingsFont = (android.widget.TextView) mDrawerLayout.findViewById(R.id.settings);
        logoutFont = (android.widget.TextView) mDrawerLayout.findViewById(R.id.logout_icon);
        currencyIconFont = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_currency);
        mUserName = (android.widget.TextView) mDrawerLayout.findViewById(R.id.navigation_drawer_account_username);
        mUserUniqueId = (android.widget.TextView) mDrawerLayout.findViewById(R.id.navigation_drawer_account_unique_id);
        mBalance = (android.widget.TextView) mDrawerLayout.findViewById(R.id.navigation_drawer_account_balance);
        currencyName = (android.widget.TextView) mDrawerLayout.findViewById(R.id.navigation_drawer_account_currency_name);
        logoTitle = (android.widget.TextView) mDrawerLayout.findViewById(R.id.logo_title_text_nav_drawer);
        View mainBalance = mDrawerLayout.findViewById(R.id.main_balance);
        // The tag must be an Integer equal to ARROW_DOWN or ARROW_UP because
        // changeNavigationDrawerContent unboxes it; starting at ARROW_DOWN means the primary
        // content is showing.
        mAccountSwitcherArrow.setImageResource(ARROW_DOWN);
        mAccountSwitcherArrow.setTag(ARROW_DOWN);
        mgaLogo = (ImageView) mDrawerLayout.findViewById(R.id.mga_logo);


        // Both logo taps build a browsable ACTION_VIEW intent for a fixed web address and start it
        // from mContext; startActivity throws ActivityNotFoundException if no installed app can
        // open it.
        mgaLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.authorisation.mga.org.mt/verification.aspx?lang=EN&company=COMPANY_ID_PLACEHOLDER&details=1"));
                mContext.startActivity(intent);
            }
        });
        // Looked up into a local because nothing else touches this logo after its listener is set.
        ImageView gamcareLogo = (ImageView) mDrawerLayout.findViewById(R.id.gamcare_logo);
        gamcareLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://www.gamcare.org.uk/"));
                mContext.startActivity(intent);
            }
        });


        // Links the toolbar's navigation icon to the drawer; the overrides only call through,
        // except onDrawerClosed, which also asks the host to rebuild its options menu.
        final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(drawerCreatorActivity, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                drawerCreatorActivity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // setDrawerListener replaces any listener set earlier on this DrawerLayout instead of
        // adding another.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // sync the toggle state once the layout has been posted
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Tapping the signed-in header swaps between the primary and secondary content lists.
        signinDrawerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNavigationDrawerContent();
            }
        });
        // On the account screen the host is finished first; ViewController.logoutView then handles
        // the rest of the logout.
        itemLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerCreatorActivity.getClass().getSimpleName().equals(AccountActivity.class.getSimpleName())) {
                    drawerCreatorActivity.finish();
                }
                viewController.logoutView();
            }
        });
        // Opening settings is left to ViewController, given this drawer's context.
        itemSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.openSettingActivity(mContext);
            }
        });
        // The balance area reuses the wallet row's listener through performClick, so it follows
        // the same host-dependent routing and highlighting.
        mainBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerItemsWallet.performClick();
            }
        });

        // Account submenu rows, each given an OnMenuItemClickListener with its target activity and
        // highlight id.
        accountSubItemChangePassword = (TextView) mDrawerLayout.findViewById(R.id.sub_item_account_change_password);
        accountSubItemVerifyAccount = (TextView) mDrawerLayout.findViewById(R.id.sub_item_account_verify_account);
        accountItemSubSelfExclusionActivity = (TextView) mDrawerLayout.findViewById(R.id.sub_item_account_self_exclusion);
        accountItemSubTimeOutActivity = (TextView) mDrawerLayout.findViewById(R.id.sub_item_account_timeout);
        accountItemSubPersonalDetailsActivity = (TextView) mDrawerLayout.findViewById(R.id.sub_item_account_personal_details);
        addDocumentActivity = (TextView) mDrawerLayout.findViewById(R.id.sub_item_add_document);
        accountItemSubDepositLimitsActivity = (TextView) mDrawerLayout.findViewById(R.id.sub_item_account_deposit_limits);
        accountSubItemChangePassword.setOnClickListener(new OnMenuItemClickListener(ChangePasswordActivity.class, ACCOUNT_SUB_CHANGE_PASSWORD));
        accountSubItemVerifyAccount.setOnClickListener(new OnMenuItemClickListener(AccountVerificationActivity.class, ACCOUNT_SUB_VERIFY_ACCOUNT));
        accountItemSubTimeOutActivity.setOnClickListener(new OnMenuItemClickListener(TimeOutActivity.class, ACCOUNT_SUB_TIME_OUT));
        accountItemSubSelfExclusionActivity.setOnClickListener(new OnMenuItemClickListener(SelfExclusionActivity.class, ACCOUNT_SUB_SELF_EXCLUSION));
        accountItemSubPersonalDetailsActivity.setOnClickListener(new OnMenuItemClickListener(PersonalDetailsTabs.class, ACCOUNT_SUB_PERSONAL_DETAILS));
        addDocumentActivity.setOnClickListener(new OnMenuItemClickListener(DocumentListActivity.class, ACCOUNT_SUB_PERSONAL_DETAILS));
        accountItemSubDepositLimitsActivity.setOnClickListener(new OnMenuItemClickListener(DepositLimitsActivity.class, ACCOUNT_SUB_DEPOSIT_LIMITS));

        // Badges start from current data: favourites from the size of DataController's favourite
        // game id collection and the bet slip from the static DataController.betBetSlipCount.
        setFavoritesCount(DataController.getInstance().getFavoriteGamesId().size());
        setBetSlipCount(DataController.betBetSlipCount);
        // Starting highlight: the account screen selects ACCOUNT; elsewhere an open bet slip
        // selects BETSLIP and otherwise GAMES, each replaced by its _SIGH_OUT twin when the user
        // is not signed in. Example: a signed-out user on a screen with the bet slip open gets
        // BETSLIP_SIGH_OUT.
        if (drawerCreatorActivityName.equals(AccountActivity.class.getSimpleName())) {
            setSelectedCurrentMenuItem(ACCOUNT);
        } else {
            // getBetSlipSwipe is checked first, so isBetSlipOpened is only asked when a panel
            // exists.
            if (viewController.getBetSlipSwipe() != null && viewController.isBetSlipOpened()) {
                if (DataController.getInstance().isSignIn()) {
                    setSelectedCurrentMenuItem(BETSLIP);
                } else {
                    setSelectedCurrentMenuItem(BETSLIP_SIGH_OUT);
                }
            } else {
                if (DataController.getInstance().isSignIn()) {
                    setSelectedCurrentMenuItem(GAMES);
                } else {
                    setSelectedCurrentMenuItem(GAMES_SIGH_OUT);
                }
            }
        }

        // Feature switches from the app config hide whole rows, including both the signed-in and
        // signed-out copies of our apps and live chat. A null main config leaves every row
        // visible, and this code only hides rows, it never makes one visible again.
        AppConfig.MainConfig config = DataController.getInstance().getAppConfig().getMain();
        if (config != null) {
            if (!config.isHaveMessages()) {
                messagesMainLayout.setVisibility(View.GONE);
            }
            if (!config.isHaveTimeOut()) {
                timeOutLayout.setVisibility(View.GONE);
            }
            if (!config.isHaveSelfExclusion()) {
                selfExclusionMainLayout.setVisibility(View.GONE);
            }
            if (!config.isDepositLimits()) {
                depositLimitsMainLayout.setVisibility(View.GONE);
            }
            if (!config.isHaveVerifyAccount()) {
                depositVerifyMainLayout.setVisibility(View.GONE);
            }
            // When registration is off, the register link under the sign-in row is hidden.
            if (!config.getRegistrationConfig().isRegistrationEnabled()) {
                regText.setVisibility(View.GONE);
            }
            if (!config.isHaveOurApps()) {
                ourAppsMainLayoutLoginState.setVisibility(View.GONE);
                ourAppsMainLayoutLogOutState.setVisibility(View.GONE);
            }
            if (!config.isHaveLiveChat()) {
                liveChatMainLayoutLoginState.setVisibility(View.GONE);
                liveChatMainLayoutLogOutState.setVisibility(View.GONE);
            }
            if (!config.isChangePasswordEnabled()) {
                changePasswordLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Click listeners reach this through ViewController.getMainNavigationDrawer() to close the
     * main drawer, which may belong to a different instance than the one handling the click.
     */
    public DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Adds the fragment to the container without removing what is there and without a back stack
     * entry; commitAllowingStateLoss lets the commit run even after the host saved its state, and
     * the change is then lost if that state is restored.
     */
    public void setFragmentContent(FragmentManager fragmentManger, int id, Fragment newFragment) {

        FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
        fragmentTransaction.add(id, newFragment).commitAllowingStateLoss();
    }

    /**
     * Replaces the container's fragment using the slide_in_left and slide_out_right animations; no
     * back stack entry is added, so Back does not undo it.
     */
    public void setFragmentContentAnimation(FragmentManager fragmentManger, int id, Fragment newFragment) {
        FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(id, newFragment).commitAllowingStateLoss();
    }

    /**
     * Same as setFragmentContentAnimation with the mirrored slide_in_right and slide_out_left
     * pair.
     */
    public void setFragmentContentAnimationBack(FragmentManager fragmentManger, int id, Fragment newFragment) {
        FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(id, newFragment).commitAllowingStateLoss();
    }

    /**
     * Switches to the signed-in layout: the sign-in header and primary content fade in over 300 ms
     * while the sign-out header and logout content fade out and then become GONE. Returns early
     * when the sign-in header is already visible, so repeated calls do nothing.
     */
    public void setSignInView() {

        if (signinDrawerHeader.getVisibility() == View.VISIBLE) {
            return;
        }
        final View hideView;
        final View showView;
        hideView = navDrawerLogoutContent;
        showView = navDrawerPrimaryContent;

        signinDrawerHeader.animate().alpha(0.0f);
        signinDrawerHeader.setVisibility(View.VISIBLE);
        // setListener(null) clears a listener left on this view's reused ViewPropertyAnimator by
        // setSignOutView, which would otherwise set the header GONE when this fade-in ends.
        signinDrawerHeader.animate().alpha(1.0f).setDuration(300).setListener(null);

        // The sign-out header becomes GONE only once its fade ends, so it stays in the layout
        // while fading.
        signoutDrawerHeader.animate()
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        signoutDrawerHeader.setVisibility(View.GONE);
                    }
                });

        // Alpha is zeroed before the view is made visible so it does not flash at full opacity
        // before fading in.
        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);
        showView.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null);

        // The logout content turns GONE only after its fade ends; allowChange is reopened here so
        // the header switch works again after sign-in.
        hideView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideView.setVisibility(View.GONE);
                        allowChange = true;
                    }
                });
        // After sign-in the bet slip row is highlighted when the panel exists and is expanded and
        // the host is not the account screen; otherwise the current highlight stays.
        if (viewController.getBetSlipSwipe() != null && viewController.getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.EXPANDED
                && !drawerCreatorActivityName.equals(AccountActivity.class.getSimpleName())) {
            setSelectedCurrentMenuItem(BETSLIP);
        }
    }

    /**
     * Badge rule shared with the bet slip and favourite badges: zero hides a visible badge with
     * INVISIBLE, a non-zero count shows an INVISIBLE badge with its text, and every other case
     * only sets the text. Example: 3 on an invisible badge shows "3"; a later 0 hides it but keeps
     * the text "3"; a GONE badge gets new text but stays GONE.
     */
    public void setMessageBadgeText(int unreadCount) {
        // Looked up on each call rather than kept in a field.
        android.widget.TextView badgeMessage = (android.widget.TextView) mDrawerLayout.findViewById(R.id.badge_message);
        if (unreadCount == 0 && badgeMessage.getVisibility() == View.VISIBLE) {
            badgeMessage.setVisibility(View.INVISIBLE);
        } else if (unreadCount != 0 && badgeMessage.getVisibility() == View.INVISIBLE) {
            badgeMessage.setVisibility(View.VISIBLE);
            badgeMessage.setText(String.valueOf(unreadCount));
        } else {
            badgeMessage.setText(String.valueOf(unreadCount));
        }

    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    /**
     * Updates the badge in both the signed-in and signed-out lists so they agree whichever list is
     * showing.
     */
    public void setBetSlipCount(int count) {

        checkAndSetBetSlipCount(betSlipBadgeCount, count);
        checkAndSetBetSlipCount(betSlipBadgeCountSignout, count);
    }

    /**
     * The parameter shadows the field of the same name, so only the view passed in is changed; the
     * visibility rule is the one described at setMessageBadgeText.
     */
    private void checkAndSetBetSlipCount(android.widget.TextView betSlipBadgeCount, int count) {
        if (count == 0 && betSlipBadgeCount.getVisibility() == View.VISIBLE) {
            betSlipBadgeCount.setVisibility(View.INVISIBLE);
        } else if (count != 0 && betSlipBadgeCount.getVisibility() == View.INVISIBLE) {
            betSlipBadgeCount.setVisibility(View.VISIBLE);
            betSlipBadgeCount.setText(String.valueOf(count));
        } else {
            betSlipBadgeCount.setText(String.valueOf(count));
        }

    }

    /**
     * Fills the signed-in header from the global user profile: user name, unique id through the
     * user_id format string, currency name, formatted balance and the unread message badge.
     */
    public void setNavigationHeaderData() {
        UserProfileGlobal golbalProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        UserProfileGlobal profile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        // With a null profile only the site title below changes; the header keeps its earlier
        // values.
        if (golbalProfile != null) {
            if (mDrawerLayout != null) {
                // The currency icon is shown only once a profile exists.
                currencyIconFont.setVisibility(View.VISIBLE);
                if (profile != null) {
                    mUserName.setText(profile.getUsername());
                    mUserUniqueId.setText(String.format(DataController.getResources().getString(R.string.user_id), golbalProfile.getUniqueId()));
                }
                if (golbalProfile.getCurrencyName() != null) {
                    currencyName.setText(golbalProfile.getCurrencyName());
                }
                // A balance of -1 counts as unknown, so the previous balance text stays.
                if (golbalProfile.getBalance() != -1) {
                    mBalance.setText(UtilsDevice.balanceWithFormat(golbalProfile.getBalance()));
                }
                // The unread count goes through setMessageBadgeText, so a zero hides the messages
                // badge.
                setMessageBadgeText(golbalProfile.getUnreadCount());
            }
        }
        // The site title is set even when there is no profile.
        logoTitle.setText(DataController.getInstance().getSiteName());
    }

    /**
     * Applies the highlight for one id. Only the games, bet slip and account rows and their
     * signed-out twins are reset to menu_background first; rows coloured by the other cases are
     * not reset by this method. MY_LISTS_SIGH_OUT and ids without a case, such as -1 or
     * OUR_APPS_SIGH_OUT, only store the id and colour nothing.
     */
    public void setSelectedCurrentMenuItem(int whichMenuToSelect) {
        // The id is stored first, so OnMenuItemClickListener sees it even when no row case
        // matches.
        currentSelectedItem = whichMenuToSelect;
        ((RelativeLayout) mDrawerItemsGames.getParent()).setBackgroundResource(R.color.menu_background);
        ((RelativeLayout) mDrawerItemsBetSlip.getParent()).setBackgroundResource(R.color.menu_background);
        ((RelativeLayout) mDrawerItemsAccount.getParent()).setBackgroundResource(R.color.menu_background);
        ((RelativeLayout) mDrawerItemsGamesSighOut.getParent()).setBackgroundResource(R.color.menu_background);
        ((RelativeLayout) mDrawerItemsBetSlipSighOut.getParent()).setBackgroundResource(R.color.menu_background);

        switch (whichMenuToSelect) {
            // Both games rows are coloured, so the highlight shows in whichever list is visible.
            case GAMES:
                ((RelativeLayout) mDrawerItemsGames.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                ((RelativeLayout) mDrawerItemsGamesSighOut.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case MY_LISTS:
                ((RelativeLayout) mDrawerItemsMyLists.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case LIVE_CHAT:
                ((RelativeLayout) mDrawerItemsLiveChat.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case ADD_DOCUMENT:
                ((RelativeLayout) addDocumentActivity.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case BETSLIP:
                ((RelativeLayout) mDrawerItemsBetSlip.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case MY_BETS:
                ((RelativeLayout) mDrawerItemsMyBets.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case ACCOUNT:
                ((RelativeLayout) mDrawerItemsAccount.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case WALLET:
                ((RelativeLayout) mDrawerItemsWallet.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case OUR_APPS:
                ((RelativeLayout) mDrawerItemsOurApps.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case MESSAGES:
                ((RelativeLayout) mDrawerItemsMessages.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case ACCOUNT_SUB_PERSONAL_DETAILS:
                ((RelativeLayout) accountItemSubPersonalDetailsActivity.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case ACCOUNT_SUB_CHANGE_PASSWORD:
                ((RelativeLayout) accountSubItemChangePassword.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case ACCOUNT_SUB_VERIFY_ACCOUNT:
                ((RelativeLayout) accountSubItemVerifyAccount.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case ACCOUNT_SUB_SELF_EXCLUSION:
                ((RelativeLayout) accountItemSubSelfExclusionActivity.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case ACCOUNT_SUB_TIME_OUT:
                ((RelativeLayout) accountItemSubTimeOutActivity.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case ACCOUNT_SUB_DEPOSIT_LIMITS:
                ((RelativeLayout) accountItemSubDepositLimitsActivity.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            // Colours only the signed-out games row, unlike GAMES which colours both.
            case GAMES_SIGH_OUT:
                ((RelativeLayout) mDrawerItemsGamesSighOut.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
            case MY_LISTS_SIGH_OUT:
                break;
            case BETSLIP_SIGH_OUT:
                ((RelativeLayout) mDrawerItemsBetSlipSighOut.getParent()).setBackgroundResource(R.color.selectedMenuItemColor);
                break;
        }

    }

    /**
     * Sets glyph icons on the header and row icon views from DataController's icon container
     * through IconsUtils.setIcon, each paired with its IconsTypeEnum key. Signed-in and signed-out
     * copies of a row get the same icon, and several submenu rows share one: time-out and
     * self-exclusion use the message icon, change password the wallet icon, and personal details,
     * deposit limits, add document and verify account the user icon.
     */
    private void setNavigationHeaderFonts() {
        IconsUtils.setIcon(currencyIconFont, DataController.iconsConteyner.icon_iconset_cash, IconsTypeEnum.icon_iconset_cash);
        IconsUtils.setIcon(logoutFont, DataController.iconsConteyner.icon_iconset_sign_out, IconsTypeEnum.icon_iconset_sign_out);
        IconsUtils.setIcon(settingsFont, DataController.iconsConteyner.icon_iconset_settings, IconsTypeEnum.icon_iconset_settings);

        // These icon views stay local; only the three header icons above are kept in fields, since
        // logoutFont is also used by enableLogoutBtn.
        android.widget.TextView fontGames = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_games);
        android.widget.TextView fontMyLists = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_my_lists);
        android.widget.TextView fontContests = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_contests);
        android.widget.TextView fontMyBets = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_my_bets);
        android.widget.TextView fontAccount = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_account);
        android.widget.TextView fontWallet = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_wallet);
        android.widget.TextView fontMessages = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_messages);
        android.widget.TextView fontAccountSubMenu = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_account_with_sub_menu);
        android.widget.TextView fontSignIn = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_sign_in);
        android.widget.TextView fontGamesSignOut = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_games_sign_out);
        android.widget.TextView fontMyListsSignOut = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_my_lists_sign_out);
        android.widget.TextView fontContestsSignOut = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_contests_sign_out);
        android.widget.TextView accountSubDepositLimits = (android.widget.TextView) mDrawerLayout.findViewById(R.id.sub_item_account_deposit_limits_text_icon);
        android.widget.TextView accountSubChangePassword = (android.widget.TextView) mDrawerLayout.findViewById(R.id.sub_item_account_change_password_text_icon);
        android.widget.TextView accountSubverifyAccount = (android.widget.TextView) mDrawerLayout.findViewById(R.id.sub_item_account_verify_account_text_icon);
        android.widget.TextView accountSelfExclusion = (android.widget.TextView) mDrawerLayout.findViewById(R.id.sub_item_account_self_exclusion_text_icon);
        android.widget.TextView accountTimeOut = (android.widget.TextView) mDrawerLayout.findViewById(R.id.sub_item_account_timeout_text_icon);
        android.widget.TextView accountSubPersonalDetails = (android.widget.TextView) mDrawerLayout.findViewById(R.id.sub_item_account_personal_details_text_icon);
        android.widget.TextView addDocumentIcon = (android.widget.TextView) mDrawerLayout.findViewById(R.id.sub_item_account_add_document_icon);
        android.widget.TextView fontOurApps = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_our_apps);
        android.widget.TextView fontOurAppsSignOut = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_our_apps_sign_out);
        android.widget.TextView fontLiveChat = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_live_chat);
        android.widget.TextView fontLiveChatSignOut = (android.widget.TextView) mDrawerLayout.findViewById(R.id.icon_live_chat_sign_out);
        IconsUtils.setIcon(fontSignIn, DataController.iconsConteyner.icon_iconset_sign_in, IconsTypeEnum.icon_iconset_sign_in);
        IconsUtils.setIcon(fontGames, DataController.iconsConteyner.icon_iconset_games, IconsTypeEnum.icon_iconset_games);
        IconsUtils.setIcon(fontMyLists, DataController.iconsConteyner.icon_iconset_feature, IconsTypeEnum.icon_iconset_feature);
        IconsUtils.setIcon(fontContests, DataController.iconsConteyner.icon_iconset_betslips, IconsTypeEnum.icon_iconset_betslips);
        IconsUtils.setIcon(fontGamesSignOut, DataController.iconsConteyner.icon_iconset_games, IconsTypeEnum.icon_iconset_games);
        IconsUtils.setIcon(fontMyListsSignOut, DataController.iconsConteyner.icon_iconset_feature, IconsTypeEnum.icon_iconset_feature);
        IconsUtils.setIcon(fontContestsSignOut, DataController.iconsConteyner.icon_iconset_betslips, IconsTypeEnum.icon_iconset_betslips);
        IconsUtils.setIcon(fontMyBets, DataController.iconsConteyner.icon_iconset_my_bets, IconsTypeEnum.icon_iconset_my_bets);
        IconsUtils.setIcon(fontAccount, DataController.iconsConteyner.icon_iconset_user_circle, IconsTypeEnum.icon_iconset_user_circle);
        IconsUtils.setIcon(fontWallet, DataController.iconsConteyner.icon_iconset_wallet, IconsTypeEnum.icon_iconset_wallet);
        IconsUtils.setIcon(fontMessages, DataController.iconsConteyner.icon_iconset_message, IconsTypeEnum.icon_iconset_message);
        IconsUtils.setIcon(fontOurApps, DataController.iconsConteyner.icon_icons_our_apps, IconsTypeEnum.icon_icons_our_apps);
        IconsUtils.setIcon(fontOurAppsSignOut, DataController.iconsConteyner.icon_icons_our_apps, IconsTypeEnum.icon_icons_our_apps);
        IconsUtils.setIcon(fontLiveChat, DataController.iconsConteyner.icon_live_chat, IconsTypeEnum.icon_live_chat);
        IconsUtils.setIcon(fontLiveChatSignOut, DataController.iconsConteyner.icon_live_chat, IconsTypeEnum.icon_live_chat);
        IconsUtils.setIcon(fontAccountSubMenu, DataController.iconsConteyner.icon_iconset_user_circle, IconsTypeEnum.icon_iconset_user_circle);
        IconsUtils.setIcon(accountSubPersonalDetails, DataController.iconsConteyner.icon_iconset_user, IconsTypeEnum.icon_iconset_user);
        IconsUtils.setIcon(accountSubChangePassword, DataController.iconsConteyner.icon_iconset_wallet, IconsTypeEnum.icon_iconset_wallet);
        IconsUtils.setIcon(accountTimeOut, DataController.iconsConteyner.icon_iconset_message, IconsTypeEnum.icon_iconset_message);
        IconsUtils.setIcon(accountSelfExclusion, DataController.iconsConteyner.icon_iconset_message, IconsTypeEnum.icon_iconset_message);
        IconsUtils.setIcon(accountSubDepositLimits, DataController.iconsConteyner.icon_iconset_user, IconsTypeEnum.icon_iconset_user);
        IconsUtils.setIcon(addDocumentIcon, DataController.iconsConteyner.icon_iconset_user, IconsTypeEnum.icon_iconset_user);
        IconsUtils.setIcon(accountSubverifyAccount, DataController.iconsConteyner.icon_iconset_user, IconsTypeEnum.icon_iconset_user);
    }

    /**
     *
     * Set the register text of the sign in form
     */
    public void setRegisterTextForSignIn() {
        // Builds the register link: the first two '!' characters of register_text are removed,
        // then the whole text becomes one clickable span that opens RegistrationActivity. Example:
        // "Register!!" becomes "Register", while a third '!' would stay.
        String registerText = mContext.getString(R.string.register_text);
        // replaceFirst takes a regular expression, but '!' has no special meaning there, so it
        // matches literally.
        if (registerText.indexOf("!") != -1) {
            registerText = registerText.replaceFirst("!", "");
        }

        if (registerText.indexOf("!") != -1) {
            registerText = registerText.replaceFirst("!", "");
        }
        // The span covers the full text, so a tap anywhere on it starts registration.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                mContext.startActivity(new Intent(mContext, RegistrationActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Underlining is turned off while the link colour set by the superclass is kept.
                ds.setUnderlineText(false);
            }
        };

        SpannableString ss = new SpannableString(registerText);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        ss.setSpan(clickableSpan, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (DataController.getResources().getString(R.string.default_language).equals("fa")
                || !DataController.getResources().getString(R.string.default_language).equals("iw")) {
            DataController.appSettings.getCurrentLanguageType();
        }
        regText.setText(ss);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span would
        // never receive a click.
        regText.setMovementMethod(LinkMovementMethod.getInstance());

        // A transparent highlight hides the coloured box the link would otherwise show while
        // pressed.
        regText.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Switches to the signed-out layout, mirroring setSignInView: returns early when the logout
     * content is already visible, hides the sign-in header at once, then cross-fades headers and
     * content over 300 ms.
     */
    public void setSignOutView() {
        if (navDrawerLogoutContent.getVisibility() == View.VISIBLE) {
            return;
        }
        if (signinDrawerHeader.getVisibility() == View.VISIBLE) {
            signinDrawerHeader.setVisibility(View.GONE);
        }
        final View hideView;
        final View showView;

        // Whichever content list is showing is faded out, with primary taking precedence when
        // visible. Example: a user who opened the secondary content and then logs out sees that
        // secondary list fade away.
        if (navDrawerPrimaryContent.getVisibility() == View.VISIBLE) {
            hideView = navDrawerPrimaryContent;
        } else {
            hideView = navDrawerSecondaryContent;
        }
        showView = navDrawerLogoutContent;


        // The header is made visible and faded in with a null listener, so an end listener left by
        // setSignInView cannot set it GONE again.
        signoutDrawerHeader.animate().alpha(0.0f);
        signoutDrawerHeader.setVisibility(View.VISIBLE);
        signoutDrawerHeader.animate().alpha(1.0f).setDuration(300).setListener(null);

        // This end listener stays on the sign-in header's animator until setSignInView replaces it
        // with null.
        signinDrawerHeader.animate()
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        signinDrawerHeader.setVisibility(View.GONE);
                    }
                });

        // Alpha is zeroed before the view is made visible so it fades in from transparent.
        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);
        showView.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null);

        // No allowChange reset here; only setSignInView and changeNavigationDrawerContent reopen
        // it.
        hideView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Switch between the primary and the secondary drawer content
     */
    public void changeNavigationDrawerContent() {
        // A switch already in progress blocks new ones until its end or cancel handler runs.
        if (!allowChange)
            return;
        allowChange = false;
        // isExpanded is true when the arrow currently points down, meaning the primary content is
        // showing and the drawer is about to move to the secondary content. The arrow and its tag
        // flip together so the next call reads the new state.
        final boolean isExpanded = ((Integer) mAccountSwitcherArrow.getTag()) == ARROW_DOWN;
        mAccountSwitcherArrow.setImageResource(isExpanded ? ARROW_UP : ARROW_DOWN);
        mAccountSwitcherArrow.setTag(isExpanded ? ARROW_UP : ARROW_DOWN);
        // The incoming list starts transparent so it can fade in.
        if (isExpanded) {
            navDrawerSecondaryContent.setAlpha(0f);
        } else {
            navDrawerPrimaryContent.setAlpha(0f);
        }
        // Outer set whose listener runs once the whole sequence finishes: it sets the final
        // visibilities, toggles the static isClickedOnHeader and reopens allowChange.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancel is routed to the end handler so a cancelled switch still sets the final
                // visibilities and reopens allowChange.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                navDrawerPrimaryContent.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
                navDrawerSecondaryContent.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                // Toggled rather than assigned, so it flips once per completed switch; the
                // constructor relies on this when it replays a switch.
                isClickedOnHeader = !isClickedOnHeader;
                allowChange = true;
            }
        });
        AnimatorSet animSecond = new AnimatorSet();
        // Forward, primary to secondary: secondary is made visible at alpha 0, primary fades out
        // and slides up by HIDE_TRANSLATE_Y together for 300 ms, then secondary fades in for 300
        // ms, 600 ms in all.
        if (isExpanded) {
            navDrawerSecondaryContent.setVisibility(View.VISIBLE);
            animSecond.playTogether(
                    ObjectAnimator.ofFloat(navDrawerPrimaryContent, View.ALPHA, 0f).setDuration(300),
                    ObjectAnimator.ofFloat(navDrawerPrimaryContent, View.TRANSLATION_Y, HIDE_TRANSLATE_Y).setDuration(300)
            );
            animatorSet.playSequentially(animSecond,
                    ObjectAnimator.ofFloat(navDrawerSecondaryContent, View.ALPHA, 1f).setDuration(300));
        } else {
            // Back, secondary to primary: secondary fades out in 300 ms, then primary, made
            // visible here after its alpha was zeroed above, fades in while sliding back to
            // translation 0, again 600 ms in all.
            navDrawerPrimaryContent.setVisibility(View.VISIBLE);
            animSecond.playTogether(
                    ObjectAnimator.ofFloat(navDrawerPrimaryContent, View.ALPHA, 1f).setDuration(300),
                    ObjectAnimator.ofFloat(navDrawerPrimaryContent, View.TRANSLATION_Y, 0).setDuration(300)
            );
            animatorSet.playSequentially(
                    ObjectAnimator.ofFloat(navDrawerSecondaryContent, View.ALPHA, 0f).setDuration(300)
                    , animSecond

            );
        }
        // Starting the outer set runs the two stages in order; primary becomes GONE only when the
        // end handler runs.
        animatorSet.start();
    }

    /**
     * Updates the favourite badges in both lists, looking the views up on each call; the
     * visibility rule is the one described at setMessageBadgeText.
     */
    public void setFavoritesCount(int count) {
        android.widget.TextView badgeFavorites = (android.widget.TextView) mDrawerLayout.findViewById(R.id.badge_favorite_count);
        android.widget.TextView badgeFavoritesSignOut = (android.widget.TextView) mDrawerLayout.findViewById(R.id.badge_favorite_count_sign_out);
        checkAndSetFavoriteCount(badgeFavorites, count);
        checkAndSetFavoriteCount(badgeFavoritesSignOut, count);
    }

    private void checkAndSetFavoriteCount(android.widget.TextView badgeView, int count) {
        if (count == 0 && badgeView.getVisibility() == View.VISIBLE) {
            badgeView.setVisibility(View.INVISIBLE);
        } else if (count != 0 && badgeView.getVisibility() == View.INVISIBLE) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        } else {
            badgeView.setText(String.valueOf(count));
        }
    }

    /**
     * Enables or disables only the logout icon view; the click listener sits on itemLogout, which
     * this does not touch.
     */
    public void enableLogoutBtn(boolean isEnable) {
        logoutFont.setEnabled(isEnable);
    }

    /**
     * Click handler for a menu row, carrying the activity to open and the row's id. Tapping the
     * row that is already current only closes the drawer; otherwise the host's simple name picks
     * one of three routing tables, the highlight is re-applied and the main drawer held by
     * ViewController is closed.
     */
    private class OnMenuItemClickListener implements View.OnClickListener {

        /**
         * Raw Class handed to the Intent constructor when this row starts an activity.
         */
        private Class activityClass;
        /**
         * Id from the constants above, matched in the switch statements below.
         */
        private int clickedItem;

        public OnMenuItemClickListener(Class activityClass, int clickedItem) {
            this.activityClass = activityClass;
            this.clickedItem = clickedItem;
        }

        @Override
        public void onClick(View v) {
            System.out.println("clickedItem: " + clickedItem);

            if (currentSelectedItem == clickedItem) {
                mDrawerLayout.closeDrawers();
            } else {
                // Account screen: GAMES finishes the host and collapses an expanded bet slip
                // panel, BETSLIP does nothing, the listed ids start their activity on top, and
                // ACCOUNT only updates the selection. Ids not listed, such as the _SIGH_OUT ones,
                // only lead to the re-highlight.
                if (drawerCreatorActivityName.equals(AccountActivity.class.getSimpleName())) {
                    switch (clickedItem) {
                        case GAMES:
                            currentSelectedItem = GAMES;
                            drawerCreatorActivity.finish();
                            if (viewController.getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                viewController.setBetSlipSwipeState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            }
                            break;
                        case BETSLIP:
                            break;
                        case OUR_APPS:
                        case MY_BETS:
                        case MY_LISTS:
                        case WALLET:
                        case MESSAGES:
                        case ACCOUNT_SUB_PERSONAL_DETAILS:
                        case ACCOUNT_SUB_VERIFY_ACCOUNT:
                        case ACCOUNT_SUB_CHANGE_PASSWORD:
                        case ACCOUNT_SUB_SELF_EXCLUSION:
                        case ACCOUNT_SUB_TIME_OUT:
                        case ACCOUNT_SUB_DEPOSIT_LIMITS:
                            System.out.println("activityClass: " + activityClass);
                            Intent intent = new Intent(mContext, activityClass);
                            mContext.startActivity(intent);
                            break;
                        case ACCOUNT:
                            currentSelectedItem = ACCOUNT;
                            break;
                    }
                    // Re-applied after every branch; when a new activity was started
                    // currentSelectedItem is unchanged, so the previous row stays highlighted.
                    setSelectedCurrentMenuItem(currentSelectedItem);
                } else if (drawerCreatorActivityName.equals(GameActivity.class.getSimpleName())) {
                    // Game screen: for the listed ids the bet slip panel is collapsed if expanded,
                    // the main drawer is closed and the target activity started; either bet slip
                    // id becomes BETSLIP and expands a collapsed panel; either games id collapses
                    // the panel and closes the main drawer without finishing the host.
                    switch (clickedItem) {
                        case ACCOUNT:
                        case MY_BETS:
                        case WALLET:
                        case MESSAGES:
                        case ACCOUNT_SUB_PERSONAL_DETAILS:
                        case ACCOUNT_SUB_VERIFY_ACCOUNT:
                        case ACCOUNT_SUB_CHANGE_PASSWORD:
                        case ACCOUNT_SUB_SELF_EXCLUSION:
                        case ACCOUNT_SUB_TIME_OUT:
                        case ACCOUNT_SUB_DEPOSIT_LIMITS:
                        case OUR_APPS:
                        case OUR_APPS_SIGH_OUT:
                        case MY_LISTS_SIGH_OUT:
                        case MY_LISTS:
                            if (viewController.getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                viewController.setBetSlipSwipeState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            }
                            viewController.getMainNavigationDrawer().getmDrawerLayout().closeDrawers();
                            Intent intent = new Intent(mContext, activityClass);
                            mContext.startActivity(intent);
                            break;
                        // Both bet slip ids store BETSLIP, even when signed out, so the signed-in
                        // bet slip row is the one highlighted.
                        case BETSLIP_SIGH_OUT:
                        case BETSLIP:
                            currentSelectedItem = BETSLIP;
                            if (viewController.getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                viewController.setBetSlipSwipeState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            }
                            break;
                        // The games ids leave currentSelectedItem unchanged in this branch.
                        case GAMES_SIGH_OUT:
                        case GAMES:
                            if (viewController.getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                viewController.setBetSlipSwipeState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            }
                            viewController.getMainNavigationDrawer().getmDrawerLayout().closeDrawers();
                            break;
                    }
                    setSelectedCurrentMenuItem(currentSelectedItem);
                } else {
                    // Every other host except MainActivity is finished first, including for games
                    // and bet slip taps.
                    if (!drawerCreatorActivityName.equals(MainActivity.class.getSimpleName())) {
                        drawerCreatorActivity.finish();
                    }
                    // The listed ids start their activity. Games and bet slip ids are mapped to
                    // the signed-in or signed-out variant by DataController.isSignIn(), then the
                    // panel is collapsed for games or expanded for bet slip. Example: a signed-out
                    // tap on BETSLIP stores BETSLIP_SIGH_OUT and expands a collapsed panel.
                    switch (clickedItem) {
                        case OUR_APPS:
                        case MY_LISTS_SIGH_OUT:
                        case OUR_APPS_SIGH_OUT:
                        case MY_BETS:
                        case MY_LISTS:
                        case WALLET:
                        case MESSAGES:
                        case ACCOUNT:
                        case ACCOUNT_SUB_PERSONAL_DETAILS:
                        case ACCOUNT_SUB_VERIFY_ACCOUNT:
                        case ACCOUNT_SUB_CHANGE_PASSWORD:
                        case ACCOUNT_SUB_SELF_EXCLUSION:
                        case ACCOUNT_SUB_TIME_OUT:
                        case ACCOUNT_SUB_DEPOSIT_LIMITS:
                            Intent intent = new Intent(mContext, activityClass);
                            mContext.startActivity(intent);
                            break;

                        case GAMES:
                        case GAMES_SIGH_OUT:
                            if (DataController.getInstance().isSignIn())
                                currentSelectedItem = GAMES;
                            else
                                currentSelectedItem = GAMES_SIGH_OUT;
                            // These branches fetch ViewController through its static getter rather
                            // than the field; both come from the same call.
                            if (ViewController.getViewController().getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                ViewController.getViewController().setBetSlipSwipeState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            }
                            break;
                        case BETSLIP:
                        case BETSLIP_SIGH_OUT:
                            if (DataController.getInstance().isSignIn())
                                currentSelectedItem = BETSLIP;
                            else
                                currentSelectedItem = BETSLIP_SIGH_OUT;
                            if (ViewController.getViewController().getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                ViewController.getViewController().setBetSlipSwipeState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            }
                            break;
                    }
                    setSelectedCurrentMenuItem(currentSelectedItem);

                }
            }
            // Runs on every path, including the early close above, and targets the main drawer,
            // which may be a different DrawerLayout than this one.
            viewController.getMainNavigationDrawer().getmDrawerLayout().closeDrawers();
        }
    }

    /**
     * Live chat rows in both lists open the configured chat address in a browser instead of an
     * activity, and leave the highlight unchanged.
     */
    private class OnLiveChatItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The config is read at click time, so a config loaded after the drawer was built is
            // still used.
            AppConfig.MainConfig config = DataController.getInstance().getAppConfig().getMain();
            // With no main config the rows stay shown but there is no address to open.
            if (config == null)
                return;
            String url = config.getLiveChatUrl();
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            // ACTION_VIEW with a web Uri is resolved by the system to a browser; startActivity
            // throws ActivityNotFoundException if nothing can handle it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(browserIntent);
        }
    }
}
