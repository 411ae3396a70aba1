/*
 * Builds one bet slip row per BetItem for a list, working from its own copy of the controller's
 * bet list. getView inflates a new row on every call, stores its views in shared instance fields,
 * gives each row its own watchers and listeners bound to that row's views and position, then fills
 * the row from the item and colours the place button by whether placing is allowed. Typing a stake
 * or preferred odd, picking a free amount or flipping a switch writes back into the item through
 * updateAfterPriceChanges or updateAfterOddChange, which refresh the possible win and tax. Taps on
 * row buttons reach onClick, which places, accepts a new price, asks for the max stake or removes
 * the bet. The free bet, super bet and counter offer controls switch each other off, so at most
 * one of them stays on.
 */
package com.renbevia.sportsbookModule.betSlip;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.BetSlipController;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.controllers.containers.IconsTypeEnum;
import com.renbevia.sportsbookModule.entities.BetItem;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.utils.IconsUtils;
import com.renbevia.sportsbookModule.utils.ImageCacher;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Count and items come from betItems, not from ArrayAdapter's own storage, so the resource passed
 * to the constructor is not used to build rows. The adapter itself is the click listener for the
 * remove, place, accept and max stake views of every row.
 */
public class BetSlipListAdapter extends ArrayAdapter<BetItem> implements View.OnClickListener {

    /**
     * Key under which each row's place button holds its stake field; checkForPlaceSingeBet reads
     * it back with view.getTag(tag).
     */
    private int tag = -88;
    private BetSlipController betSlipController;
    private Handler handler = new Handler();
    private final LayoutInflater inflater;
    /**
     * These view fields are overwritten on every getView call and so always point at the most
     * recently built row. Anything that must keep working for an older row gets its own reference
     * through a listener's constructor or setPosition.
     */
    private TextView betName, betEventBasis, betCheckTextView, oldPrice, currentPrice,
            betSlipRemove, team1Name, team2Name, competitionName, marketName,
            stDeleted, stWarning, stBlocked, possWinValueSingle, unitCurrencyTextView,
            possWinCurrencyTextView, minOfferCurrency, minOfferValue, superBetInfo, counterOfferInfo, timeInfo, counterOfferIconTextView;

    private RelativeLayout stakeMainLayout, possWinMainLayout, placeBetMainLayout, superBetMainLayout;
    private RelativeLayout freeBetMainLayout, minOfferLayout,
            freeBetChooseStakeMainLayout, taxLayout, counterOfferTextLayout;
    private LinearLayout counterOfferMainLayout;
    private Button acceptButton, placeSingleButton;
    private EditText stakeSingleEditText, preferOddEditText;
    /**
     * Text shown as the possible win when there is no stake.
     */
    private String defaultPossWin = "0.0";
    private Switch counterOfferSwitch, superBetSwitch;
    private Context context;
    private TextView taxPercentText, preferOddMaxValue, freeBetInfoIcon, sBetIconTextView;
    private TextView taxValue, maxStakeButton;
    private CheckBox freeBetCheckBox;
    private List<BetItem> betItems;
    private Spinner freeBetStakeSpinner;
    private ArrayAdapter freeBetStakeSpinnerAdapter;
    /**
     * Worked out again for each row in getView, then used only to pick the place button colour.
     */
    private boolean isPlaceEnabled;
    private View iconLivePrematch, possWinDivider;
    private ItemSelectedListener mOnItemClickListner;
    private ImageView sportTypeImage, regionImage;

    /**
     * One new instance of each listener is made per row in getView; the fields keep only the
     * latest ones.
     */
    private CheckedListener mCheckedListener;
    private MutableWatcher mWatcher;
    private PreferOddMutableWatcher preferOddWatcher;
    private final ViewController viewController;

    private CounterOfferSwitchChangeListener counterOfferCheckListener;
    private SuperBetSwitchChangeListener superBetSwitchChangeListener;
    private LayerDrawable layerDrawableSelected, layerDrawable;

    private int greenColor, greyColor;


    /**
     * The BetSlipController and ViewController singletons are fetched once and reused; the colours
     * are the place button's enabled and disabled backgrounds.
     */
    public BetSlipListAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        inflater = LayoutInflater.from(context);
        betSlipController = BetSlipController.getBetSlip();

        // A copy of the controller's list: later adds or removes in the controller show here only
        // after setBetItems. The BetItem objects themselves are shared, so stake and flag changes
        // made here reach the controller's items.
        betItems = new ArrayList<BetItem>(betSlipController.getBetList());
        viewController = ViewController.getViewController();
        greenColor = ContextCompat.getColor(context, R.color.greenCheckedBox);
        greyColor = ContextCompat.getColor(context, R.color.greyCheckedBox);
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    /**
     * Each call also calls setTExtView on the bet slip view before giving the size.
     */
    @Override
    public int getCount() {
        ViewController.getViewController().getBetSlipView().setTExtView();
        return betItems.size();
    }

    /**
     * Position must lie in 0..size-1, or ArrayList.get throws IndexOutOfBoundsException.
     */
    @Override
    public BetItem getItem(int i) {
        return betItems.get(i);
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        // convertView is never reused: a new row is inflated each time, so no state carries over
        // from an old row and every view starts from its layout defaults.
        convertView = inflater.inflate(
                R.layout.bet_slip_item_view, null);

        team1Name = ((TextView) convertView.findViewById(R.id.team1_name));
        team2Name = ((TextView) convertView.findViewById(R.id.team2_name));
        sportTypeImage = (ImageView) convertView.findViewById(R.id.icon_sport_type);
        regionImage = (ImageView) convertView.findViewById(R.id.icon_flag_type);
        competitionName = ((TextView) convertView
                .findViewById(R.id.tournament_title));
        timeInfo = ((TextView) convertView.findViewById(R.id.time_info));
        iconLivePrematch = convertView.findViewById(R.id.icon_live_or_prematch);
        counterOfferTextLayout = (RelativeLayout) convertView.findViewById(R.id.counter_offer_text_layout);
        counterOfferMainLayout = (LinearLayout) convertView.findViewById(R.id.counter_offer_main_layout);
        oldPrice = ((TextView) convertView.findViewById(R.id.bet_slip_old_price));
        // The old price is drawn struck through; it is shown only when the bet's price has
        // changed.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        currentPrice = ((TextView) convertView.findViewById(R.id.bet_slip_price));
        marketName = ((TextView) convertView.findViewById(R.id.bet_slip_market_name));
        betName = ((TextView) convertView.findViewById(R.id.bet_slip_pick_value));
        betEventBasis = ((TextView) convertView.findViewById(R.id.event_basis_value));
        betCheckTextView = ((TextView) convertView.findViewById(R.id.bet_slip_game_checkbox));
        stakeMainLayout = (RelativeLayout) convertView.findViewById(R.id.stake_main_layout);
        possWinMainLayout = (RelativeLayout) convertView.findViewById(R.id.poss_win_main_layout);
        placeBetMainLayout = (RelativeLayout) convertView.findViewById(R.id.place_bet_main_layout);
        taxLayout = (RelativeLayout) convertView.findViewById(R.id.tax_layout);
        taxPercentText = (TextView) convertView.findViewById(R.id.tax_percent);
        minOfferLayout = (RelativeLayout) convertView.findViewById(R.id.min_offer_layout);
        taxValue = (TextView) convertView.findViewById(R.id.tax_value);
        preferOddMaxValue = (TextView) convertView.findViewById(R.id.prefer_odd_max_value);
        preferOddEditText = (EditText) convertView.findViewById(R.id.prefer_odd_edit_text);
        possWinDivider = convertView.findViewById(R.id.bet_slip_divider);
        maxStakeButton = (TextView) convertView.findViewById(R.id.max_stake_button);
        // The max stake button is shown only to signed-in users, and only when the app config's
        // show max flag is on.
        showHideMaxButton(DataController.getInstance().isSignIn());

        IconsUtils.setIcon(betCheckTextView, DataController.iconsConteyner.icon_iconset_circle, IconsTypeEnum.icon_iconset_circle);


        betSlipRemove = ((TextView) convertView
                .findViewById(R.id.bet_slip_remove_button));
        IconsUtils.setIcon(betSlipRemove, DataController.iconsConteyner.icon_iconset_close_round, IconsTypeEnum.icon_iconset_close_round);
        stDeleted = ((TextView) convertView.findViewById(R.id.st_deleted_icon));
        IconsUtils.setIcon(stDeleted, DataController.iconsConteyner.icon_iconset_error, IconsTypeEnum.icon_iconset_error);
        stWarning = ((TextView) convertView.findViewById(R.id.st_warning_icon));
        IconsUtils.setIcon(stWarning, DataController.iconsConteyner.icon_iconset_warning, IconsTypeEnum.icon_iconset_warning);
        stBlocked = ((TextView) convertView.findViewById(R.id.st_blocked_icon));

        stakeSingleEditText = (EditText) convertView
                .findViewById(R.id.stake_ed_text_single);

        unitCurrencyTextView = (TextView) convertView.findViewById(R.id.currency_text_2);
        possWinCurrencyTextView = (TextView) convertView.findViewById(R.id.poss_win_currency);
        minOfferCurrency = (TextView) convertView.findViewById(R.id.min_offer_currency);
        superBetSwitch = (Switch) convertView.findViewById(R.id.super_bet_switch);
        minOfferValue = (TextView) convertView.findViewById(R.id.min_offer_value);

        // Without a currency name the three currency views keep their layout text.
        String currencyName = DataController.getInstance().getCurrencyName();
        if (currencyName != null) {
            unitCurrencyTextView.setText(currencyName);
            possWinCurrencyTextView.setText(currencyName);
            minOfferCurrency.setText(currencyName);
        }

        // The partner's minimum offer amount as text; onClick later reads it back with
        // Float.valueOf to compare against the stake.
        minOfferValue.setText(String.valueOf(DataController.getInstance().getPartnerConfig().getMinOfferAmount()));

        viewController.getBetSlipView().setTaxPercent(taxPercentText);

        placeSingleButton = (Button) convertView.findViewById(R.id.place_single_button);
        acceptButton = (Button) convertView.findViewById(R.id.accept_button);

        possWinValueSingle = (TextView) convertView.findViewById(R.id.poss_win_value);

        layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.under_line);
        layerDrawableSelected = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.under_line_selected);

        IconsUtils.setIcon(stBlocked, DataController.iconsConteyner.sp_icons_lock, IconsTypeEnum.icon_sp_icons_new_lock);

        // onClick tells these four views apart by id; any id that is not place, accept or max
        // stake is handled as the remove button.
        betSlipRemove.setOnClickListener(this);
        placeSingleButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        maxStakeButton.setOnClickListener(this);

        // Each row gets new watcher and listener objects, so a row keeps writing to its own
        // position even after the shared fields move to a later row.
        mWatcher = new MutableWatcher();
        preferOddWatcher = new PreferOddMutableWatcher();
        mCheckedListener = new CheckedListener();
        mOnItemClickListner = new ItemSelectedListener();

        // Both text fields use the same input filter; the watchers below depend on it to keep the
        // text readable by Float.parseFloat.
        stakeSingleEditText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
        stakeSingleEditText.addTextChangedListener(mWatcher);
        preferOddEditText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
        preferOddEditText.addTextChangedListener(preferOddWatcher);
        freeBetCheckBox = (CheckBox) convertView.findViewById(R.id.free_bet_check);
        freeBetInfoIcon = (TextView) convertView.findViewById(R.id.free_bet_info_icon);
        IconsUtils.setIcon(freeBetInfoIcon, DataController.iconsConteyner.icon_iconset_info_cilce, IconsTypeEnum.icon_iconset_info_cilce);

        freeBetMainLayout = (RelativeLayout) convertView.findViewById(R.id.free_bet_main_layout);


        freeBetChooseStakeMainLayout = (RelativeLayout) convertView.findViewById(R.id.choose_stake_main_layout);
        freeBetStakeSpinner = (Spinner) convertView.findViewById(R.id.free_bet_stake_spinner);


        // setOnCheckedChangeListener comes before setChecked at the free bet step, so restoring a
        // stored check goes through CheckedListener.
        freeBetCheckBox.setOnCheckedChangeListener(mCheckedListener);
        counterOfferSwitch = (Switch) convertView.findViewById(R.id.counter_offer_switch);
        // the switch listeners need the free bet check box and counter offer switch of this row
        counterOfferCheckListener = new CounterOfferSwitchChangeListener(counterOfferTextLayout, possWinValueSingle, position, superBetSwitch, minOfferLayout, freeBetCheckBox);
        superBetSwitchChangeListener = new SuperBetSwitchChangeListener(counterOfferSwitch, freeBetCheckBox);
        // Listeners are attached before the switches are restored, so restoring them runs the
        // listeners. The super bet state is applied first, and a stored counter offer then turns
        // the super bet switch back off. For example, with super bet on and the item's counter
        // offer on, the row ends with counter offer on and setSuperBetEnabled(false) sent to the
        // controller.
        counterOfferSwitch.setOnCheckedChangeListener(counterOfferCheckListener);
        superBetSwitch.setOnCheckedChangeListener(superBetSwitchChangeListener);

        superBetMainLayout = (RelativeLayout) convertView.findViewById(R.id.super_bet_main_layout);

        sBetIconTextView = (TextView) convertView.findViewById(R.id.super_bet_icon);
        counterOfferIconTextView = (TextView) convertView.findViewById(R.id.counter_bet_icon);


        superBetInfo = (TextView) convertView.findViewById(R.id.super_bet_info_icon);
        counterOfferInfo = (TextView) convertView.findViewById(R.id.counter_bet_info_icon);

        IconsUtils.setIcon(sBetIconTextView, DataController.iconsConteyner.icon_iconset_superbet, IconsTypeEnum.icon_iconset_superbet);
        IconsUtils.setIcon(counterOfferIconTextView, DataController.iconsConteyner.icon_iconset_superbet, IconsTypeEnum.icon_iconset_superbet);

        IconsUtils.setIcon(superBetInfo, DataController.iconsConteyner.icon_iconset_info_cilce, IconsTypeEnum.icon_iconset_info_cilce);
        IconsUtils.setIcon(counterOfferInfo, DataController.iconsConteyner.icon_iconset_info_cilce, IconsTypeEnum.icon_iconset_info_cilce);


        //update super bet switch from before state
        superBetSwitch.setChecked(betSlipController.isSuperBetEnabled());
        // Counter offer is remembered per item, unlike super bet, which is one flag on the
        // controller shared by all rows.
        if (betItems.get(position).isCounterOfferEnable()) {
            counterOfferSwitch.setChecked(true);
        }

        // Tapping the info icons only shows a short toast with the matching explanation text.
        superBetInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), DataController.getResources().getString(R.string.super_bet_info_text), Toast.LENGTH_SHORT).show();
            }
        });


        counterOfferInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), DataController.getResources().getString(R.string.counter_offer_info_text), Toast.LENGTH_SHORT).show();
            }
        });


        // Everything below fills the row from the item at this position and decides whether
        // placing is allowed.
        if (betItems.size() > 0) {


            final BetItem currentBet = betItems.get(position);


            // An empty click listener makes the row clickable, so taps on its blank areas are
            // taken here and do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // The preferred odd hint comes from the bet slip view's calculateCounterOffer for this
            // position.
            preferOddMaxValue.setText(viewController.getBetSlipView().calculateCounterOffer(position));

            // The spinner gets an adapter and a listener only when the item has free amounts;
            // otherwise it stays empty and never calls ItemSelectedListener.
            if (currentBet.getFreeAmountValues().size() > 0) {
                // The amount list is kept on the spinner's tag because ItemSelectedListener reads
                // it back from there, cast to ArrayList<String>.
                freeBetStakeSpinner.setTag(currentBet.getFreeAmountValues());
                freeBetStakeSpinnerAdapter = new ArrayAdapter(context, R.layout.settings_spinner_custom_item, currentBet.getFreeAmountValues());
                freeBetStakeSpinner.setAdapter(freeBetStakeSpinnerAdapter);
                freeBetStakeSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                freeBetStakeSpinner.setOnItemSelectedListener(mOnItemClickListner);
            }

            // A game whose type equals Game.TYPE_LIVE gets the live marker; every other game gets
            // the prematch marker.
            iconLivePrematch.setBackgroundResource(isLive(currentBet) ? R.drawable.shape_icon_live : R.drawable.shape_icon_prematch);


            team1Name.setText(currentBet
                    .getTeam1Name());

            team2Name.setText(currentBet
                    .getTeam2Name());

            // onClick reads the BetItem back from whichever button was tapped, so every clickable
            // view of the row carries its item.
            betSlipRemove.setTag(currentBet);
            placeSingleButton.setTag(currentBet);
            acceptButton.setTag(currentBet);
            // The keyed tags let checkForPlaceSingeBet and onClick find this row's stake and
            // preferred odd fields from the tapped button alone.
            placeSingleButton.setTag(tag, stakeSingleEditText);
            // R.id.prefer_odd_edit_text serves only as a tag key here; onClick uses it to find
            // this row's preferred odd field.
            placeSingleButton.setTag(R.id.prefer_odd_edit_text, preferOddEditText);
            maxStakeButton.setTag(currentBet);
            // Both watchers are switched off while the row is filled in code, so setting the
            // stored stake text does not write back into the item. Both are switched on again
            // before the max bet value and the free bet box are applied.
            mWatcher.setActive(false);
            preferOddWatcher.setActive(false);
            // Each watcher is pointed at this row's position, possible win view and tax view
            // before any text is set.
            mWatcher.setPosition(position, possWinValueSingle, taxValue);
            preferOddWatcher.setPosition(position, possWinValueSingle, taxValue);

            // A stored stake of, say, 12.5 fills the field with "12.5" and shows the stored win; a
            // stake of 0 leaves the field empty and shows "0.0".
            if (betItems.get(position).getSingleStake() > 0) {
                stakeSingleEditText.setText(betItems.get(position).getSingleStake() + "", TextView.BufferType.EDITABLE);
                possWinValueSingle.setText(betItems.get(position).getSingleWinStr());
            } else {
                stakeSingleEditText.setText("");
                possWinValueSingle.setText(defaultPossWin);

            }


            //show hide layouts based on is free bet
            mWatcher.setActive(true);
            // From here on, setting stake text does write back into the item, such as when the max
            // bet value is applied below.
            preferOddWatcher.setActive(true);
            // An item with free bet enabled shows the free bet block in place of the plain stake
            // block.
            if (currentBet.isFreeBetEnabled()) {
                freeBetMainLayout.setVisibility(View.VISIBLE);
                stakeMainLayout.setVisibility(View.GONE);
            } else {
                freeBetMainLayout.setVisibility(View.GONE);
                stakeMainLayout.setVisibility(View.VISIBLE);
            }


            // setPosition must come before freeBetCheckBox.setChecked, because checking the box
            // runs CheckedListener, which reads currentBet and the row views passed here.
            mCheckedListener.setPosition(position, possWinValueSingle, freeBetChooseStakeMainLayout, stakeMainLayout, currentBet, stakeSingleEditText, superBetSwitch, counterOfferSwitch);
            mOnItemClickListner.setPosition(position, possWinValueSingle, currentBet);

            // The new box starts unchecked, so this runs CheckedListener only when the item has
            // free bet checked; that turns off super bet and counter offer and takes the stake
            // from the selected free amount.
            freeBetCheckBox.setChecked(currentBet.isFreeBetChecked());

            // Selecting the stored free amount runs ItemSelectedListener, which uses that amount
            // as the stake.
            if (freeBetCheckBox.isChecked()) {
                freeBetStakeSpinner.setSelection(currentBet.getSelectedFreeBet());
            }

            // Called directly too, because setChecked does not run the listener when the state
            // does not change, such as when the box stays unchecked.
            showHideFreeBetViews(freeBetCheckBox.isChecked(), freeBetChooseStakeMainLayout, stakeMainLayout);

            // The stake field carries its item as a tag as well.
            stakeSingleEditText.setTag(currentBet);

            // Region flag and sport icon are loaded by alias, with the empty flag drawable used
            // both as placeholder and on error.
            ImageCacher.loadFlagImage(context, currentBet.getRegion().getAlias(),
                    R.drawable.empty_flag, R.drawable.empty_flag, regionImage,
                    DataController.getInstance().getNetworkConstants());

            ImageCacher.loadImage(context, currentBet.getSportAlias(),
                    R.drawable.empty_flag, R.drawable.empty_flag, sportTypeImage,
                    DataController.getInstance().getNetworkConstants());

            competitionName.setText(currentBet.getCompetition().getName());

            betName.setText(currentBet.getPick());
            marketName.setText(currentBet.getMarketName());

            // Bases are shown in brackets, for example "2.5" becomes "(2.5)", except when null,
            // empty or the text "-9999.0"; then the field keeps its inflated text.
            if (currentBet.getBases() != null && !currentBet.getBases().equals(""))
                if (!currentBet.getBases().equals("-9999.0"))
                    betEventBasis.setText("(".concat(currentBet.getBases()).concat(")"));

            // Placing starts allowed and each check below can only turn it off.
            isPlaceEnabled = true;
            // A changed price blocks placing until the user taps accept, which shows both prices
            // side by side.
            if (currentBet.getOldPrice() != BetItem.NO_OLD_PRICE) {
                isPlaceEnabled = false;
                oldPrice.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.VISIBLE);
                currentPrice.setText(currentBet.getCurrentBetPriceString());
                oldPrice.setText(currentBet.getOldBetPriceString());
            } else {
                oldPrice.setText("");
                acceptButton.setVisibility(View.GONE);
                currentPrice.setText(currentBet.getCurrentBetPriceString());
            }
            // In single mode each row has its own stake, possible win, tax, super bet and place
            // block; in any other bet type these are hidden.
            if (BetSlipController.getBetSlip().getBetType().equals(BetType.SINGLE)) {

                // A checked free bet hides the typed stake because the stake then comes from the
                // chosen free amount.
                if (freeBetCheckBox.isChecked()) {
                    stakeMainLayout.setVisibility(View.GONE);
                } else {
                    stakeMainLayout.setVisibility(View.VISIBLE);
                }

                // For an SP-placed bet there is no known price, so the possible win block is
                // hidden and the price shows the SP text.
                if (!currentBet.isSpPlaced()) {
                    possWinMainLayout.setVisibility(View.VISIBLE);
                    currentPrice.setText(currentBet.getCurrentBetPriceString());
                } else {
                    possWinMainLayout.setVisibility(View.GONE);
                    currentPrice.setText(R.string.sp_horse);
                }

                // Whether the tax and super bet blocks show is decided by the bet slip view, not
                // here.
                viewController.getBetSlipView().showTaxLayout(taxLayout);

                viewController.getBetSlipView().showSuperBet(superBetMainLayout);

                // Super bet is offered only when the item passes isSuperBetAllowed; outside single
                // mode it is always hidden.
                showHideSuperBetView(isSuperBetAllowed(currentBet));

                possWinDivider.setVisibility(View.VISIBLE);
                placeBetMainLayout.setVisibility(View.VISIBLE);

                // A max bet value fills the stake field, and since the watcher is active again
                // this also writes the stake into the item.
                if (!currentBet.getMaxBetValue().isEmpty()) {
                    stakeSingleEditText.setText(currentBet.getMaxBetValue());
                }

                // Recomputes the win and tax from whatever the field now holds, including an empty
                // field, which resets the stake to 0.
                updateAfterPriceChanges(position, possWinValueSingle, taxValue, stakeSingleEditText.getText().toString());

            } else {

                if (!currentBet.isSpPlaced()) {
                    currentPrice.setText(currentBet.getCurrentBetPriceString());
                } else {
                    currentPrice.setText(R.string.sp_horse);

                }

                // Unchecking the free bet box here goes through CheckedListener if the box was
                // checked, which also clears the item's free bet flag.
                setMaltierItemDefaultView();

                showHideSuperBetView(false);

            }
            // When the app config turns counter offers off, the counter offer views keep their
            // inflated visibility.
            if (DataController.getInstance().getAppConfig().getMain().isConterOfferEnabled()) {
                showCounterOfferLayout();
            }

            // DELETED and BLOCKED bets show their icon and cannot be placed; ACTIVE hides both
            // icons.
            switch (currentBet.getBetSlipDataState()) {
                case ACTIVE:
                    stBlocked.setVisibility(View.GONE);
                    stDeleted.setVisibility(View.GONE);
                    break;
                case DELETED:
                    stBlocked.setVisibility(View.GONE);
                    stDeleted.setVisibility(View.VISIBLE);
                    isPlaceEnabled = false;
                    break;
                case BLOCKED:
                    stBlocked.setVisibility(View.VISIBLE);
                    stDeleted.setVisibility(View.GONE);
                    isPlaceEnabled = false;
                    break;
            }


            // An incompatible bet is flagged and blocked only outside single mode; as a single bet
            // it stays placeable.
            if (currentBet.isBetIncompatible()) {
                if (betSlipController.getBetType() != BetType.SINGLE) {
                    stWarning.setVisibility(View.VISIBLE);
                    isPlaceEnabled = false;
                } else {
                    stWarning.setVisibility(View.GONE);
                }
            } else {
                stWarning.setVisibility(View.GONE);
            }

            // Guests never get the enabled colour, whatever the bet's state.
            if (!DataController.getInstance().isSignIn()) {
                isPlaceEnabled = false;
            }

            // Only the colour changes; the button stays clickable, and onClick checks everything
            // again through checkForPlaceSingeBet.
            changePlaceBetButtonState(isPlaceEnabled, placeSingleButton);
        }
        return convertView;
    }


    /**
     * The prematch flag must always be on; a live bet also needs the live flag. For example,
     * prematch on and live off gives true for a prematch bet and false for a live one.
     */
    private boolean isSuperBetAllowed(BetItem currentBet) {
        return DataController.getInstance().getPartnerConfig().getIsSuperbetOnPrematch() && (!currentBet.isLive() || DataController.getInstance().getPartnerConfig().getIsSuperbetOnLive());
    }


    /**
     * needToShow is the sign-in state passed from getView.
     */
    private void showHideMaxButton(boolean needToShow) {
        if (needToShow && DataController.getInstance().getAppConfig().getMain().isShowMax()) {
            maxStakeButton.setVisibility(View.VISIBLE);
        } else {
            maxStakeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every single-bet control and unchecks the free bet box, leaving only the event, pick
     * and price in the row.
     */
    private void setMaltierItemDefaultView() {
        freeBetCheckBox.setChecked(false);
        freeBetChooseStakeMainLayout.setVisibility(View.GONE);
        freeBetMainLayout.setVisibility(View.GONE);
        stakeMainLayout.setVisibility(View.GONE);
        possWinMainLayout.setVisibility(View.GONE);
        possWinDivider.setVisibility(View.GONE);
        placeBetMainLayout.setVisibility(View.GONE);
        taxLayout.setVisibility(View.GONE);
        superBetMainLayout.setVisibility(View.GONE);
    }

    private boolean isLive(BetItem currentBet) {
        return currentBet.getCurrentGame().getType() == Game.TYPE_LIVE;
    }

    /**
     * Green means every check in getView passed; grey means at least one failed.
     */
    private void changePlaceBetButtonState(boolean isEnable,
                                           Button placeSingleButton) {
        if (isEnable) {
            placeSingleButton.setBackgroundColor(greenColor);
        } else {
            placeSingleButton.setBackgroundColor(greyColor);
        }
    }

    public List<BetItem> getBetItems() {
        return betItems;
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach the adapter.
     */
    public void setBetItems(List<BetItem> betItems) {
        this.betItems = new ArrayList<BetItem>(betItems);
    }

    @Override
    public void onClick(View view) {
        // Every view wired to this listener carries its BetItem as the plain tag.
        BetItem bet = (BetItem) view.getTag();

        if (view.getId() == R.id.place_single_button) {
            // Placing goes ahead only when the price is unchanged, the bet is active, the user is
            // signed in, a stake is given and, for a paid bet, it fits the balance.
            if (checkForPlaceSingeBet(view, bet)) {
                // Free bet enabled items are placed as free bets, with the bonus id chosen by the
                // item's amount.
                if (bet.isFreeBetEnabled()) {
                    betSlipController.placeFreeSingleBet(bet, bet.getBonusIdByAmount());
                } else {
                    // This row's preferred odd field, found through the keyed tag set in getView.
                    EditText preferOddEditText = (EditText) view.getTag(R.id.prefer_odd_edit_text);
                    // A non-empty preferred odd turns the bet into a counter offer. The stake must
                    // then be at least the minimum offer. For example, stake 3 against a minimum
                    // of 5 shows the low stake dialog and places nothing.
                    if (!preferOddEditText.getText().toString().equals("")) {
                        bet.setCounterOfferStake(Float.valueOf(preferOddEditText.getText().toString()));

                        if (bet.getSingleStake() < Float.valueOf(minOfferValue.getText().toString())) {
                            viewController.showLowStakeForCounterOfferDialog();
                            return;
                        }
                    }
                    // Reached with an empty preferred odd or with a stake at or above the minimum
                    // offer.
                    betSlipController.placeSingleBet(bet);
                }
            }
        } else if (view.getId() == R.id.accept_button) {
            // Accepting the new price closes the keyboard, makes the item's current price its
            // accepted one and asks the controller to update the bet slip views.
            ViewController.getViewController().closeKeyboard();
            bet.updateCurrentPrice();
            isPlaceEnabled = true;
            betSlipController.updatebetSlipViews();
        } else if (view.getId() == R.id.max_stake_button) {
            // A loader is shown while the max single stake is requested, and the bet id is stored
            // as the selected single bet.
            viewController.startLoaderGameView();
            betSlipController.getMaxSingleBet(bet);
            DataController.getInstance().getAppData().setSelectedSingleBetId(bet.getBetId());
        } else {
            // Only the remove button reaches this branch.
            BetSlipController.getBetSlip().removeBetFromBetSlip(bet);
        }

    }


    /**
     * Shows the matching dialog and returns false for each reason placing is not possible; returns
     * true only when the bet may be placed. The view must be a place button carrying its stake
     * field under the key tag.
     */
    private boolean checkForPlaceSingeBet(View view, BetItem bet) {
        String stake;
        EditText editText = (EditText) view.getTag(tag);
        // If free bet is checked but the item has no free amounts, the typed text is used instead.
        if (bet.isFreeBetChecked() && bet.getFreeAmountValues().size() > 0) {
            // For a free bet the stake is the row's selected free amount, not the typed text.
            stake = bet.getFreeAmountValues().get(bet.getSelectedFreeBet());
        } else {
            stake = editText.getText().toString();
        }

        // A changed price stops placing first, before the bet's state is looked at.
        if (bet.getOldPrice() != BetItem.NO_OLD_PRICE) {
            ViewController.getViewController().showWarningDialog(DataController.getResources().getString(R.string.events_price_changes));

        } else {
            switch (bet.getBetSlipDataState()) {
                case ACTIVE:
                    if (DataController.getInstance().isSignIn()) {
                        // An empty stake asks the user for a stake value; guests get the login
                        // message instead.
                        if (!stake.equals("")) {
                            if (!bet.isFreeBetChecked()) {
                                // The typed stake is compared with the profile balance, for
                                // example 25 against 100 passes and 50 against 40 shows the
                                // insufficient balance dialog.
                                if (Float.valueOf(stake) <= DataController.getInstance().getProfileData().getUserProfileGlobal().getBalance()) {
                                    return true;
                                } else {
                                    ViewController.getViewController().showWarningDialog(DataController.getResources().getString(R.string.insufficient_balance));

                                }
                            } else {
                                return true;
                            }
                        } else {
                            viewController.openMessageForStakeValue();
                        }
                    } else
                        viewController.openLoginMessageForBet();
                    // Every ACTIVE path that did not return true falls through to false.
                    break;
                case DELETED:
                    viewController.showEventDeletedDialog();
                    break;
                case BLOCKED:
                    viewController.showEventBlockedDialog();
                    break;
            }
        }
        return false;
    }


    class ViewHolder {
        TextView stBlocked, betName, oldPrice, currentPrice, marketName,
                betSlipRemove, betCheckTextView, stDeleted, stWarning, competitionName,
                team1Name, team2Name, timeInfo, unitCurrencyTextView;
        android.widget.EditText stakeSingleEditText;
        RelativeLayout stakeMainLayout, possWinMainLayout, placeBetMainLayout, counterOfferTextlayout, counterOfferMainLayout;
        Button placeSingleButton, acceptButton;
        View iconLivePrematch, possWinDivider;
        MutableWatcher mWatcher;
        PreferOddMutableWatcher preferOddWatcher;
        ImageView sportTypeImage, regionImage;

        TextView possWinValueSingle;
    }

    /*
        FREE BET
     */

    public void showHideFreeBetViews(boolean isChecked, RelativeLayout chooseStakeLayout, RelativeLayout stakeMainLayout) {
        // Checked shows the free amount chooser in place of the typed stake; unchecked does the
        // reverse.
        if (isChecked) {
            chooseStakeLayout.setVisibility(View.VISIBLE);
            stakeMainLayout.setVisibility(View.GONE);
        } else {
            chooseStakeLayout.setVisibility(View.GONE);
            stakeMainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The counter offer and minimum offer blocks show only when betIsLive is false for the
     * controller's whole bet list, the partner's counter offer setting equals 1 and the slip is in
     * single mode.
     */
    private void showCounterOfferLayout() {
        if (!viewController.getBetSlipView().betIsLive(betSlipController.getBetList())
                && DataController.getInstance().getPartnerConfig().getIsCounterOfferAvailable() == 1
                && BetSlipController.getBetSlip().getBetType().equals(BetType.SINGLE)) {
            counterOfferMainLayout.setVisibility(View.VISIBLE);
            minOfferLayout.setVisibility(View.VISIBLE);
        } else {
            counterOfferMainLayout.setVisibility(View.GONE);
            minOfferLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the free bet box of one row, using the views and item handed over by setPosition.
     */
    private class CheckedListener implements Checkable, CompoundButton.OnCheckedChangeListener {
        private boolean mActive;
        private int mPosition;
        private TextView possibleWin;
        private RelativeLayout chooseStakeLayout, stakeMainLayout;
        private BetItem currentBet;
        private EditText stakeSingleEditText;
        private Switch superBetSwitch, counterOfferSwitch;
        // the tax view of the row this listener was made for in getView
        private final TextView taxValue = BetSlipListAdapter.this.taxValue;

        void setPosition(int pos, TextView possibleWin, RelativeLayout chooseStakeLayout, RelativeLayout stakeMainLayout, BetItem currentBet, EditText stakeSingleEditText, Switch superBetSwitch, Switch counterOfferSwitch) {
            mPosition = pos;
            this.possibleWin = possibleWin;
            this.chooseStakeLayout = chooseStakeLayout;
            this.stakeMainLayout = stakeMainLayout;
            this.currentBet = currentBet;
            this.stakeSingleEditText = stakeSingleEditText;
            this.superBetSwitch = superBetSwitch;
            this.counterOfferSwitch = counterOfferSwitch;
        }

        void setActive(boolean active) {
            mActive = active;
        }

        @Override
        public void setChecked(boolean checked) {
        }

        @Override
        public boolean isChecked() {
            return false;
        }

        @Override
        public void toggle() {
        }

        /**
         * Turning free bet on also turns off super bet and counter offer, whose own listeners then
         * run.
         */
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
            // With free amounts ["5", "10"] and index 1 selected, checking gives stake "10";
            // unchecking gives the item's single stake, such as "12.5".
            String stake;

            // With free bet on, the stake comes from the row's selected free amount; otherwise
            // the item's single stake is used again.
            if (isChecked && currentBet.getFreeAmountValues().size() > 0) {
                stake = currentBet.getFreeAmountValues().get(currentBet.getSelectedFreeBet());
            } else {
                stake = String.valueOf(currentBet.getSingleStake());
            }

            if (isChecked) {
                superBetSwitch.setChecked(false);
                counterOfferSwitch.setChecked(false);

            }
            // The win and tax are recomputed before the item's free bet flag changes.
            updateAfterPriceChanges(mPosition, possibleWin, taxValue, stake);

            showHideFreeBetViews(isChecked, chooseStakeLayout, stakeMainLayout);

            // The flag is stored last, so getView can restore the box on the next build.
            currentBet.setIsFreeBetChecked(isChecked);


        }
    }


    /**
     * Writes the typed stake into the item on every text change, but only while active; getView
     * turns it off while it fills the field in code.
     */
    class MutableWatcher implements TextWatcher {
        private CharSequence mText;
        private final Pattern sPattern = Pattern.compile(
                "^(?!\\.?$)\\d{0,"
                        + 6
                        + "}(\\.\\d{0,"
                        + 2 + "})?$");
        private boolean mActive;
        private int mPosition;
        private TextView possibleWin, taxValue;


        /**
         * Must be called before text is set, because onTextChanged writes to the item at
         * mPosition.
         */
        void setPosition(int pos, TextView possibleWin, TextView taxValue) {
            mPosition = pos;
            this.possibleWin = possibleWin;
            this.taxValue = taxValue;
        }

        private boolean isValid(CharSequence text) {
            return sPattern.matcher(text).matches();
        }

        void setActive(boolean active) {
            mActive = active;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // An empty field resets the stake to 0 and the win to "0.0" through
            // updateAfterPriceChanges.
            if (mActive) {
                updateAfterPriceChanges(mPosition, possibleWin, taxValue, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Writes the typed preferred odd into the item as its counter offer stake, once the text has
     * changed and only while active.
     */
    class PreferOddMutableWatcher implements TextWatcher {
        private CharSequence mText;
        private final Pattern sPattern = Pattern.compile(
                "^(?!\\.?$)\\d{0,"
                        + 6
                        + "}(\\.\\d{0,"
                        + 2 + "})?$");

        private boolean mActive;
        private int mPosition;
        private TextView possibleWin, taxValue;

        void setPosition(int pos, TextView possibleWin, TextView taxValue) {
            mPosition = pos;
            this.possibleWin = possibleWin;
            this.taxValue = taxValue;
        }

        private boolean isValid(CharSequence text) {
            return sPattern.matcher(text).matches();
        }

        void setActive(boolean active) {
            mActive = active;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * Acts after the edit rather than during it, with the same write-back rule as the stake
         * watcher.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (mActive) {
                updateAfterOddChange(mPosition, possibleWin, taxValue, s.toString());
            }
        }
    }

    /**
     * The super bet flag is one value on the controller, so turning it on in one row applies to
     * every row built afterwards.
     */
    public class SuperBetSwitchChangeListener implements Switch.OnCheckedChangeListener {
        private Switch counterOfferSwitch;
        private CheckBox freeBetCheckBox;

        public SuperBetSwitchChangeListener(Switch counterOfferSwitch, CheckBox freeBetCheckBox) {
            this.counterOfferSwitch = counterOfferSwitch;
            this.freeBetCheckBox = freeBetCheckBox;
        }

        @Override
        public void onCheckedChanged(Switch aSwitch, boolean checked) {

            // The controller is updated for both on and off before the other controls are changed.
            betSlipController.setSuperBetEnabled(checked);

            // Super bet excludes free bet and counter offer in the same row.
            if (checked) {
                freeBetCheckBox.setChecked(false);
                counterOfferSwitch.setChecked(false);
            }
        }

    }

    /**
     * Handles one row's counter offer switch; the position is fixed when the listener is built in
     * getView.
     */
    public class CounterOfferSwitchChangeListener implements Switch.OnCheckedChangeListener {

        private RelativeLayout counterOfferTextLayout, minOfferLayout;
        private TextView possibleWin;
        private int mPosition;
        private Switch superBetSwitch;
        private CheckBox freeBetCheckBox;
        // the tax view of the row this listener was made for in getView
        private final TextView taxValue = BetSlipListAdapter.this.taxValue;

        public CounterOfferSwitchChangeListener(RelativeLayout counterOfferTextLayout, TextView possibleWin, int mPosition, Switch superBetSwitch, RelativeLayout minOfferLayout, CheckBox freeBetCheckBox) {
            this.counterOfferTextLayout = counterOfferTextLayout;
            this.possibleWin = possibleWin;
            this.mPosition = mPosition;
            this.superBetSwitch = superBetSwitch;
            this.minOfferLayout = minOfferLayout;
            this.freeBetCheckBox = freeBetCheckBox;
        }

        @Override
        public void onCheckedChanged(Switch aSwitch, boolean checked) {
            // Turning counter offer on turns off free bet and super bet, shows the preferred odd
            // and minimum offer blocks, and marks the item.
            if (checked) {
                freeBetCheckBox.setChecked(false);
                superBetSwitch.setChecked(false);
                counterOfferTextLayout.setVisibility(View.VISIBLE);
                betItems.get(mPosition).setCounterOfferEnable(true);
                minOfferLayout.setVisibility(View.VISIBLE);

            } else {
                betItems.get(mPosition).setCounterOfferEnable(false);
                counterOfferTextLayout.setVisibility(View.GONE);
                minOfferLayout.setVisibility(View.GONE);
            }

            // Runs for both states. The stored counter offer stake, for example 1.85f, becomes
            // "1.85" and is written back into the item.
            updateAfterOddChange(mPosition, possibleWin, taxValue, String.valueOf(betItems.get(mPosition).getCounterOfferStake()));
        }

    }


    /**
     * Handles one row's free amount spinner. The selected index points into the list kept on the
     * spinner's tag.
     */
    public class ItemSelectedListener implements Spinner.OnItemSelectedListener {
        private int mPosition;
        private TextView possibleWin;
        private BetItem currentBet;
        // the tax view of the row this listener was made for in getView
        private final TextView taxValue = BetSlipListAdapter.this.taxValue;

        void setPosition(int pos, TextView possibleWin, BetItem currentBet) {
            mPosition = pos;
            this.possibleWin = possibleWin;
            this.currentBet = currentBet;
        }


        @Override
        public void onItemSelected(Spinner parent, View view, int position, long id) {
            // The selected amount becomes the stake; with ["5", "10"] and index 0 the stake is set
            // to 5.
            updateAfterPriceChanges(mPosition, possibleWin, taxValue, ((ArrayList<String>) parent.getTag()).get(position));
            // Both the index and its text are stored, so getView can reselect the amount and
            // checkForPlaceSingeBet can read it.
            currentBet.setSelectedFreeBet(position);
            currentBet.setSelectedFreeBetValue(((ArrayList<String>) parent.getTag()).get(position));
        }
    }

    /**
     * mChangeText must be empty or a number Float.parseFloat accepts; any other text throws
     * NumberFormatException. Non-empty text becomes the item's single stake, and the win and tax
     * are worked out from it. Empty text resets the stake to 0, clears the max bet value and shows
     * "0.0" for both win and tax.
     */
    public void updateAfterPriceChanges(int pos, TextView possibleWin,
                                        TextView taxValue, String mChangeText) {
        System.out.println("vvv setMaxValue: " + mChangeText.length());

        if (mChangeText.length() > 0) {
            betItems.get(pos).setSingleStake(Float
                    .parseFloat(mChangeText));

            // The win text is read from the item only after the stake is set, so it reflects the
            // new stake.
            String win = betItems.get(pos).getSingleWinStr();


            viewController.getBetSlipView().updateTaxNumber(taxValue, Float.valueOf(mChangeText));

            possibleWin.setText(win);

        } else {
            betItems.get(pos).setSingleStake(0);
            betItems.get(pos).setMaxBetValue("");
            possibleWin.setText(defaultPossWin);


            taxValue.setText("0.0");
        }
        // Both branches end by asking the bet slip view to update its possible win.
        viewController.getBetSlipView().updatePossibleWin();
    }

    /**
     * With super bet off in the app config, the block keeps whatever visibility it already had.
     */
    private void showHideSuperBetView(boolean isSuperBetActive) {
        if (DataController.getInstance().getAppConfig().getMain().isSuperBetEnabled()) {
            if (isSuperBetActive) {
                superBetMainLayout.setVisibility(View.VISIBLE);
            } else {
                superBetMainLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Same flow as updateAfterPriceChanges, but the text is the counter offer stake, and the tax
     * is worked out from that value. Empty text sets the counter offer stake to 0, clears the max
     * bet value and shows "0.0" for win and tax.
     */
    public void updateAfterOddChange(int pos, TextView possibleWin, TextView taxValue, String mChangeText) {

        if (mChangeText.length() > 0) {
            betItems.get(pos).setCounterOfferStake(Float
                    .parseFloat(mChangeText));

            betItems.get(pos).setSingleStake(betItems.get(pos).getSingleStake());
            String win = betItems.get(pos).getSingleWinStr();

            viewController.getBetSlipView().updateTaxNumber(taxValue, Float.valueOf(mChangeText));
            possibleWin.setText(win);
        } else {
            betItems.get(pos).setCounterOfferStake(0);
            betItems.get(pos).setMaxBetValue("");
            possibleWin.setText(defaultPossWin);
            taxValue.setText("0.0");
        }
        // The bet slip view is asked to update its possible win whichever branch ran.
        viewController.getBetSlipView().updatePossibleWin();
    }


}
