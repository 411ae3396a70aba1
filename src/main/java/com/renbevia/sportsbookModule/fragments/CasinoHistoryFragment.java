/*
 * Shows casino transaction history in a list with fixed header and footer rows. onCreateView picks
 * the transaction index array by server type, registers the fragment with ViewController and, when
 * the payment config has casino, calls historyCall, which builds a date-range fragment and sends
 * the request through NetworkController after disabling the history caller. drawCasinoHistoryList
 * later reads the stored list from DataController, shows it or the empty text, and ends the
 * history loader. The range can be changed through the from/to setters before the next
 * historyCall.
 */
package com.renbevia.sportsbookModule.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.History;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.adapters.CasinoHistoryListAdapter;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.LanguageTypes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The Fragment showing the casino transaction history.
 * it draws it's view by the information arriving from the server.
 * uses the {@link ListView} object.
 */

public class CasinoHistoryFragment extends Fragment {

    private ListView  historyListView;
    private CasinoHistoryListAdapter historyListAdapter;
    /**
     * Static, so the array chosen by the most recently created instance is shared by all
     * instances.
     */
    private static String[] transactionIndex;
    private  Context context;
    private ViewController viewController;
    private List<History> historyList;
    private Resources resource;
    private TextView noData;
    private View shadowView;
    private Calendar from, to;

    public  static  CasinoHistoryFragment newInstance() {
        return new CasinoHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_casino_history, container, false);
        shadowView = view.findViewById(R.id.shadow);
        shadowView.setVisibility(DataController.appSettings.getCurrentLanguageType() == LanguageTypes.FAS ? View.GONE : View.VISIBLE);
        historyListView = (ListView) view.findViewById(R.id.casino_history_listView);
        context = this.getActivity();
        viewController = ViewController.getViewController();
        // context is the hosting Activity, so these calls need the fragment attached.
        resource = context.getResources();
        noData =(TextView) view.findViewById(R.id.no_data);
        if (DataController.getInstance().appConfig.getMain().isServerSpring()){
            transactionIndex = context.getResources().getStringArray(R.array.history_transactions_menu_index_spring);
        }else {
            transactionIndex = context.getResources().getStringArray(R.array.history_transactions_menu_index_basalt);
        }
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = li.inflate(R.layout.list_footer_view, historyListView, false);
        // Header and footer are added as non-selectable rows and stay in the list whatever adapter
        // is set later.
        historyListView.addFooterView(footerView, null, false);
        View headerView = li.inflate(R.layout.header, historyListView, false);
        historyListView.addHeaderView(headerView,null,false);
        viewController.setCasinoHistoryFragment(this);
        if(DataController.getInstance().getAppConfig().getPayment().isHaveCasino())
            historyCall();
        return view;
    }
    public void historyCall(){
            String dateS = getHistoryCallString();
            viewController.enableCasinoHistoryCaller(false);
            NetworkController.getNetworkController().getCasinoTransactionHistoryCall(dateS);
        }

    /**
     * The default range starts six days back at 00:00:00 and ends now. The end sent is the
     * midnight after to's day, because HOUR_OF_DAY 24 on a lenient Calendar rolls into the next
     * day at 00:00:00. Both bounds are epoch milliseconds cut to ten digits, i.e. seconds for
     * 13-digit values; unlike the bet history string there is no trailing comma.
     */
    private String getHistoryCallString() {
        if (this.from == null || this.to == null) {
            this.from = Calendar.getInstance();
            this.from.add(Calendar.DAY_OF_MONTH, -6);
            this.from.set(Calendar.HOUR_OF_DAY, 0);
            this.from.set(Calendar.MINUTE, 0);
            this.from.set(Calendar.SECOND,0);
            this.to = Calendar.getInstance();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.to.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND,0);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String toDateStr = Long.toString(cal.getTimeInMillis()).substring(0,10);
        String fromDateStr = Long.toString(from.getTimeInMillis()).substring(0,10);

        return "\"from_date\":" + fromDateStr + ",\"to_date\":"+toDateStr;
    }


    /**
     * While the stored list is null this does nothing, not even ending the loader; otherwise a new
     * adapter is built on every call and the empty text shows only for a zero-size list.
     */
    public  void drawCasinoHistoryList(){
        historyList = DataController.getInstance().getCasinoHistoryList();
        if(historyList != null){
        historyListAdapter = new CasinoHistoryListAdapter(historyList,context);
            historyListView.setAdapter(historyListAdapter);
            historyListAdapter.notifyDataSetChanged();
            if(historyList.size()==0)
                noData.setVisibility(View.VISIBLE);
            else  noData.setVisibility(View.GONE);
            ViewController.getViewController().getHistoryLoader().end();

        }
    }

    public Calendar getFrom() {
        return from;
    }

    /**
     * Defaults are skipped only when both from and to are set; setting just one while the other is
     * null makes the next call reset both.
     */
    public void setFrom(Calendar from) {
        this.from = from;
    }

    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }
}
