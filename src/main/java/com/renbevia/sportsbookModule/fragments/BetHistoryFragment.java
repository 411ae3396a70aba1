/*
 * Shows the user's bet history as a filterable list with a collapsible totals footer. Choosing a
 * bet type or outcome in the header spinners, or a date range in the calendar dialog, runs
 * betHistoryCall, which clears the list and has initFilter build JSON-like field fragments, save
 * them in DataController, send them through NetworkController and disable the spinners. initInfo
 * then reads the stored bets list, fills the list or shows the empty text, and may stop the loader
 * and re-enable the spinners; it posts through the Activity given to setContext, so that must be
 * set first. When the config has UKGC, a totals request also goes out and updateBetTotalsView
 * writes the stored totals into the footer.
 */
package com.renbevia.sportsbookModule.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.adapters.BetHistoryListAdapter;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.controllers.containers.IconsTypeEnum;
import com.renbevia.sportsbookModule.entities.AppConfig;
import com.renbevia.sportsbookModule.entities.BetTotals;
import com.renbevia.sportsbookModule.entities.Bets;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.thirdviews.CustomCalendar;
import com.renbevia.sportsbookModule.utils.IconsUtils;
import com.rey.material.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The Fragment showing the bet history of the "My Bets" tabs.
 * to draw it's view, uses the {@link ListView} object.
 * ::implements {@link View.OnClickListener}
 */

public class BetHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Expanding uses a zero duration, so the totals panel jumps straight to full height, while
     * collapsing animates over 300 ms.
     */
    private static final int DURATION_EXPANDE = 0;
    private static final int DURATION_COLLAPSE = 300;

    private Spinner betTypeSpinner;
    private Spinner betOutcomeSpinner;
    private ListView betsListView;
    private TextView noDataLayout;
    private BetHistoryListAdapter betHistoryListAdapter;
    private DataController dataController = DataController.getInstance();
    /**
     * Request date range; both stay null until getHistoryCallString fills the defaults or the
     * calendar dialog's Done replaces them.
     */
    private Calendar from, to;
    private String dateS = "";
    /**
     * Activity used for runOnUiThread in initInfo and drawBetsListItems; it stays null until
     * setContext is called.
     */
    private Activity context;
    private ViewController viewController;
    private List<Bets> allBetsListLocal;
    private View shadowView;
    private AppConfig.MainConfig mainConfig;


    public static Fragment newInstance() {
        return new BetHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_bets_history, container, false);
        shadowView = view.findViewById(R.id.shadow);
        // The shadow is hidden when the current language is FAS and shown for every other
        // language.
        shadowView.setVisibility(DataController.appSettings.getCurrentLanguageType() == LanguageTypes.FAS ? View.GONE : View.VISIBLE);

        AppConfig appConfig = DataController.getInstance().getAppConfig();
        mainConfig = appConfig.getMain();

        // A NullPointerException anywhere in this block is printed and the rest of the setup is
        // skipped, but the inflated view is still returned.
        try {
            Resources resources = DataController.getResources();
            this.dataController = DataController.getInstance();
            footerView = inflater.inflate(R.layout.bet_list_footer_view, null,false);
            LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.bet_history_list_header_view, null,false);

            betTypeSpinner = (Spinner) headerView.findViewById(R.id.bet_type_spinner);
            betOutcomeSpinner = (Spinner) headerView.findViewById(R.id.bet_outcome_spinner);

            // Type spinner entries come from DataController, and initFilter maps the selected
            // position back to getBetTypesArray purely by index, so the two lists are read as
            // parallel.
            ArrayAdapter<String> typeSpinnerAdapter = new ArrayAdapter<>(container.getContext(), R.layout.types_spinner_custom_item, dataController.getBetTypeHistoryValues());
            ArrayAdapter<String> outcomeSpinnerAdapter = new ArrayAdapter<>(container.getContext(), R.layout.types_spinner_custom_item, resources.getStringArray(R.array.outcome_array));
            typeSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            outcomeSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            viewController = ViewController.getViewController();

            betTypeSpinner.setAdapter(typeSpinnerAdapter);
            betOutcomeSpinner.setAdapter(outcomeSpinnerAdapter);

            // Both spinner listeners reload the history, so every selection change sends a new
            // request with the whole current filter.
            betOutcomeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Spinner parent, View view, int position, long id) {
                    betHistoryCall();
                }
            });

            betTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Spinner parent, View view, int position, long id) {
                    betHistoryCall();
                }
            });

            noDataLayout =(TextView) view.findViewById(R.id.no_data);
            betsListView = (ListView) view.findViewById(R.id.all_bets_list_view);
            // The spinners sit in a list header, so they scroll with the bets and remain when
            // betHistoryCall detaches the adapter.
            betsListView.addHeaderView(headerView);

            arrowExpandTv = (TextView) footerView.findViewById(R.id.arrow_expand_text_iew);
            totalsViewHeader = (LinearLayout) footerView.findViewById(R.id.totals_view_header);
            totalsViewChilds = (LinearLayout) footerView.findViewById(R.id.child_totals_view);
            totalProfiteTv = (TextView) footerView.findViewById(R.id.total_profit_value);
            totalAmountTv  = (TextView) footerView.findViewById(R.id.total_amount_value);
            totalWiningBalanceTv  = (TextView) footerView.findViewById(R.id.total_wining_balance_value);

            footerDividerView = footerView.findViewById(R.id.footer_divider_view);

            IconsUtils.setIcon(arrowExpandTv, DataController.iconsConteyner.icon_iconset_open_page, IconsTypeEnum.icon_iconset_open_page);

            // Clicks on the totals header reach onClick below, which toggles the totals panel.
            totalsViewHeader.setOnClickListener(BetHistoryFragment.this);
            betsListView.addFooterView(footerView);

            // The first load uses the default seven-day range, because from and to are still null
            // at this point.
            betHistoryCall();

            ViewController.getViewController().setAllBetsFragment(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Totals are requested only when the config has UKGC and the fragment is not hidden (its
        // view may not be in a window yet, as on a recreated screen). It reuses the dateS that
        // onCreateView already built through betHistoryCall.
        if (mainConfig.isHaveUKGC() && !isHidden()) {
            totalsViewHeader.setVisibility(View.VISIBLE);
            footerDividerView.setVisibility(View.GONE);
            NetworkController.getNetworkController().getBetHistoryTotalsData(dateS);
        }
    }

    /**
     * initFilter disables both spinners while a request is in flight and initInfo enables them
     * again, so the filter cannot change until results are handled.
     */
    public void enableOrDisableSpinners(boolean enable) {
        betTypeSpinner.setEnabled(enable);
        betOutcomeSpinner.setEnabled(enable);
    }

    /**
     * clears the list and requests the bet history again with the current filter
     */

    public void betHistoryCall() {
        // Detaching the adapter empties the bet rows while the new request is pending.
        this.betsListView.setAdapter(null);
        initFilter();
    }

    private LinearLayout totalsViewChilds;
    private LinearLayout totalsViewHeader;
    private TextView arrowExpandTv, totalProfiteTv, totalAmountTv, totalWiningBalanceTv;
    /**
     * Set at animation start by expand and collapse, not at animation end.
     */
    private boolean isTotalsViewExpanded;
    private View footerView;
    private View footerDividerView;
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    /**
     * Result handler: a non-empty stored list is drawn, otherwise the list is cleared on the UI
     * thread and the no-data text shown. The tabs loader is stopped and the spinners re-enabled
     * only when ViewController.isFirstHistoryCall is false. Both paths post through context, so a
     * null context fails here.
     */
    public void initInfo() {
        allBetsListLocal = dataController.getAppData().getAllBetsList();

        if (allBetsListLocal != null && allBetsListLocal.size() > 0) {
            drawBetsListItems();
        } else
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    betsListView.setAdapter(null);
                    if (betHistoryListAdapter != null)
                        betHistoryListAdapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });

        if (!ViewController.isFirstHistoryCall)
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ViewController.getViewController().getMyBetsActivityTabs().stopLoad();
                    enableOrDisableSpinners(true);
                }
            });
    }


    /**
     * draws bet history {@link ListView} items
     */
    private void drawBetsListItems() {
        // One adapter is created lazily and reused, later calls only swap its list; the UI thread
        // then reattaches it, since betHistoryCall detached it.
        if (betHistoryListAdapter == null)
            betHistoryListAdapter = new BetHistoryListAdapter(allBetsListLocal, context);
        else betHistoryListAdapter.setBetHistoryList(allBetsListLocal);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                betsListView.setAdapter(betHistoryListAdapter);
                betHistoryListAdapter.notifyDataSetChanged();
                noDataLayout.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void initFilter() {
        String filter = "";
        // Builds the from/to fragment, filling in the default range on first use.
        dateS = getHistoryCallString();

        int outSelItem = betOutcomeSpinner.getSelectedItemPosition();

        // outcome spinner positions are one above the request values, except position 5

        int typeSelItem = 0;

        // With more than one bet type, spinner position 0 sends no bet_type and position n sends
        // the value of array entry n-1, e.g. position 3 uses entry 2. With exactly one type the
        // position indexes the array directly, and with none typeSelItem stays 0.
        if (dataController.getBetTypesArray().size() > 1 && betTypeSpinner.getSelectedItemPosition() != 0) {
            typeSelItem = DataController.getInstance().getBetTypesArray().get(betTypeSpinner.getSelectedItemPosition() - 1).getValue();
        } else if (dataController.getBetTypesArray().size() == 1) {
            typeSelItem = DataController.getInstance().getBetTypesArray().get(betTypeSpinner.getSelectedItemPosition()).getValue();
        }
        if (outSelItem != 0) {
            // Example: position 2 gives "outcome":1, and position 5 gives "outcome":5, while
            // position 0 adds no outcome field at all.
            outSelItem = (outSelItem == 5 ? outSelItem : (outSelItem - 1));
            filter = filter + "\"outcome\":" + outSelItem + ",";
        }
        if (typeSelItem != 0) {
            filter += "\"bet_type\":" + typeSelItem + ",";
        }



        boolean withPoolBets = false ;
        // Always sends with_pool_bets false. It has no trailing comma because it is the last
        // field, unlike dateS and filter.
        String  withPoolBetsString = "\"with_pool_bets\":" + withPoolBets;

        // The spinners stay disabled until initInfo; the filter is saved in DataController before
        // the request is sent, and the tabs loader starts after it.
        enableOrDisableSpinners(false);
        dataController.saveBetHistoryFilter(dateS,filter,withPoolBetsString);
        NetworkController.getNetworkController().getBetHistory(dateS, filter,withPoolBetsString);
        viewController.getMyBetsActivityTabsLoaderView().start();
    }


    /**
     * Returns "from_date":F,"to_date":T, ending with a comma. Defaults cover seven calendar days:
     * from is six days back at 00:00:00 and to is today at 23:59:59, with milliseconds left as
     * they were. Each bound is epoch milliseconds cut to the first ten digits, so a 13-digit count
     * such as 1234567890123 becomes the seconds value 1234567890.
     */
    public String getHistoryCallString() {

        if (this.from == null || this.to == null) {
            this.from = Calendar.getInstance();
            this.from.add(Calendar.DAY_OF_MONTH, -6);
            this.from.set(Calendar.HOUR_OF_DAY, 0);
            this.from.set(Calendar.MINUTE, 0);
            this.from.set(Calendar.SECOND, 0);

            this.to = Calendar.getInstance();
            this.to.set(Calendar.HOUR_OF_DAY, 23);
            this.to.set(Calendar.MINUTE, 59);
            this.to.set(Calendar.SECOND, 59);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String toDateStr = Long.toString(to.getTimeInMillis()).substring(0, 10);
        String fromDateStr = Long.toString(from.getTimeInMillis()).substring(0, 10);

        return "\"from_date\":" + fromDateStr + ",\"to_date\":" + toDateStr + ",";
    }

    /**
     * The dialog opens on the current range (null if none was built yet); Done adopts the chosen
     * range and reloads before dismissing, while Cancel only dismisses and keeps the old range.
     */
    public void openCalendarView() {

        final CustomCalendar calendar = new CustomCalendar(from, to);
        calendar.setDoneOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from = calendar.getFrom();
                to = calendar.getTo();
                betHistoryCall();
                calendar.dismiss();
            }
        });
        calendar.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.dismiss();
            }
        });

        calendar.show(getFragmentManager(), "dialog");
    }

    /**
     * Must receive the hosting Activity before any results reach initInfo.
     */
    public void setContext(Activity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.totals_view_header) {
            if (isTotalsViewExpanded) {
                collapseTotalsView();
            } else {
                expandTotalsView();
            }
        }
    }

    /**
     * The arrow turns 180 degrees and the panel height goes from 0 to 132 dp with no visible
     * animation; at the end the list jumps to its last row and, on API 19 and above where
     * scrollListBy exists, scrolls by the footer height so the opened totals come into view.
     */
    private void expandTotalsView() {
        if (!isTotalsViewExpanded) {
            arrowExpandTv.setRotation(ROTATED_POSITION);
            ValueAnimator mAnimator = slideAnimator(0, dp2px(132));
            mAnimator.setDuration(DURATION_EXPANDE);
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    totalsViewChilds.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    betsListView.setSelection(betsListView.getCount() - 1);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        betsListView.scrollListBy(footerView.getHeight());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimator.start();

            isTotalsViewExpanded =true;
        }
    }

    /**
     * Shrinks from the panel's current measured height to 0 over 300 ms and hides it at the end;
     * the flag is cleared right after start, so a click during the animation starts an expand.
     */
    private void collapseTotalsView() {
        if (isTotalsViewExpanded) {
            arrowExpandTv.setRotation(INITIAL_POSITION);
            ValueAnimator mAnimator = slideAnimator(totalsViewChilds.getHeight(), 0);
            mAnimator.setDuration(DURATION_COLLAPSE);
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    totalsViewChilds.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimator.start();
            isTotalsViewExpanded = false;
        }
    }

    /**
     * Each frame writes the animated int into totalsViewChilds' layout height and reapplies the
     * params to relayout it; callers set duration and listeners.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = totalsViewChilds.getLayoutParams();
                layoutParams.height = value;
                totalsViewChilds.setLayoutParams(layoutParams);
                totalsViewChilds.invalidate();
            }
        });
        return animator;
    }


    /**
     * Converts dp to pixels by display density, e.g. 132 dp at density 2.0 gives 264 px;
     * getContext() requires the fragment to be attached.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Reads the latest BetTotals from DataController, so it shows whatever the last totals data
     * stored there; each line is the value's toString, a space, then the currency name.
     */
    public void updateBetTotalsView() {
        BetTotals totals = dataController.getBetTotals();
        totalProfiteTv.setText(totals.getProfitTotal().toString().concat(" ").concat(dataController.getCurrencyName()));
        totalAmountTv.setText(totals.getAmountTotal().toString().concat(" ").concat(dataController.getCurrencyName()));
        totalWiningBalanceTv.setText(totals.getWinningAmountTotal().toString().concat(" ").concat(dataController.getCurrencyName()));
    }
}
