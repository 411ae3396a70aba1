/*
 * Shows each bet on the bet slip as a row with its teams, competition, market, pick and odds, plus
 * the per-bet stake, free bet, super bet and counter-offer controls. The adapter copies the
 * controller's bet list once, when it is built. Each row's listeners then write stakes, free-bet
 * choices and counter-offer values straight into the BetItem at their stored position, and push
 * totals to the bet slip view. A full bind goes through ItemViewHolder.bind. A payload bind
 * refreshes only the price, state icons, warning and place-button colour. Each holder owns
 * listener objects that bind re-points at the current row before it sets any switch, because
 * setting checked state fires them.
 */
package com.renbevia.sportsbookModule.betSlip;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
 * Has a single row type and holder. The holder's listeners index into betItems by adapter
 * position, so the list and the positions handed to bind must stay in step.
 */
public class BetSlipRecyclerAdapter extends RecyclerView.Adapter<BetSlipRecyclerAdapter.BaseHolder> {
    /**
     * A list of its own, made in the constructor, so later additions to the controller's list do
     * not show here until setBetItems is called. The BetItem objects are the controller's own, so
     * setters called on them from a row are visible to the controller.
     */
    private List<BetItem> betItems;
    /**
     * The layout resource id doubles as the view type, which lets onCreateViewHolder pass viewType
     * straight to the inflater.
     */
    private final int MAIN_ITEM_VIEW_TYPE = R.layout.bet_slip_item_view;
    private Context context;
    private final ViewController viewController;
    private BetSlipController betSlipController;


    public BetSlipRecyclerAdapter(Context context) {
        this.context = context;
        // Both controllers are singletons fetched once. Every row and listener of this adapter
        // reads and writes bet-slip state through these shared instances.
        betSlipController = BetSlipController.getBetSlip();
        viewController = ViewController.getViewController();
        // A shallow copy: adding or removing bets in the controller does not change this list, but
        // changing a bet's fields does.
        betItems = new ArrayList<>(betSlipController.getBetList());
    }

    @Override
    public int getItemViewType(int position) {
        {
            // Every position gets the same type, so onCreateViewHolder always takes the
            // ItemViewHolder branch.
            return MAIN_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public @NonNull
    BetSlipRecyclerAdapter.BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is used directly as a layout id, which works only because getItemViewType
        // returns a layout resource.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == MAIN_ITEM_VIEW_TYPE) {
            return new ItemViewHolder(v);
        }
        // Reached only for a view type other than MAIN_ITEM_VIEW_TYPE, which getItemViewType does
        // not return.
        return null;
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count often, so setTExtView on the bet slip view runs as a
        // side effect on every count query, not only when the data changes.
        ViewController.getViewController().getBetSlipView().setTExtView();
        // A null list is treated as an empty slip with zero rows.
        return betItems != null ? betItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        // The position is passed along so that the holder's listeners can later find the same bet
        // in betItems after the user edits the row.
        holder.bind(betItems.get(position), position);
    }

    /**
     * Partial bind, used when a change is posted with a payload. The first payload element is cast
     * to BetItem, so a payload of any other type fails with a ClassCastException.
     */
    @Override
    public void onBindViewHolder(BetSlipRecyclerAdapter.BaseHolder holder, int position, List<Object> payload) {
        if (payload != null && !payload.isEmpty()) {
            // The cast holds because ItemViewHolder is the only holder type this adapter creates.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            BetItem betItem = (BetItem) payload.get(0);
            // A price change shows the struck-through old price and the accept button. Placing
            // stays blocked until the accept click clears the old price.
            if (betItem
                    .getOldPrice() != BetItem.NO_OLD_PRICE) {
                // Unlike bind, this path does not reset isPlaceEnabled to true first. It keeps the
                // holder's last value and can only lower it, so a row blocked earlier stays grey
                // here.
                itemHolder.isPlaceEnabled=false;
                itemHolder.oldPrice.setVisibility(View.VISIBLE);
                itemHolder.acceptButton.setVisibility(View.VISIBLE);
                itemHolder.currentPrice.setText(betItem.getCurrentBetPriceString());
                itemHolder.oldPrice.setText(betItem.getOldBetPriceString());
                // In single mode the typed stake is fed through updateAfterPriceChanges again, so
                // the possible win is worked out at the new price. For example, a stake field
                // holding "10" is stored again as 10 and the win text is refreshed.
                if (BetSlipController.getBetSlip().getBetType().equals(BetType.SINGLE)) {
                    itemHolder.updateAfterPriceChanges(position, itemHolder.possWinValueSingle, itemHolder.taxValue,
                            itemHolder.stakeSingleEditText.getText().toString());
                }
            } else {
                // Only the text of the old price is cleared. Its visibility is left as it was, so
                // an empty view may remain visible.
                itemHolder.oldPrice.setText("");
                itemHolder.acceptButton.setVisibility(View.GONE);
                itemHolder.currentPrice.setText(betItem.getCurrentBetPriceString());
            }
            // There is no default case, so any other state leaves both icons as they were and does
            // not change isPlaceEnabled.
            switch (betItem.getBetSlipDataState()) {
                case ACTIVE: {
                    itemHolder.stBlocked.setVisibility(View.GONE);
                    itemHolder.stDeleted.setVisibility(View.GONE);
                    break;
                }
                case DELETED: {
                    itemHolder.stBlocked.setVisibility(View.GONE);
                    itemHolder.stDeleted.setVisibility(View.VISIBLE);
                    itemHolder.isPlaceEnabled=false;
                    break;
                }
                case BLOCKED: {
                    itemHolder.stBlocked.setVisibility(View.VISIBLE);
                    itemHolder.stDeleted.setVisibility(View.GONE);
                    itemHolder.isPlaceEnabled=false;
                    break;
                }
            }
            // An incompatible bet only blocks placing in a non-single bet type. In single mode the
            // warning is hidden and the flag is left alone.
            if (betItem.isBetIncompatible()) {
                if (betSlipController.getBetType() != BetType.SINGLE) {
                    itemHolder.stWarning.setVisibility(View.VISIBLE);
                    itemHolder.isPlaceEnabled=false;
                } else {
                    itemHolder.stWarning.setVisibility(View.GONE);
                }
            } else {
                itemHolder.stWarning.setVisibility(View.GONE);
            }
            // The button colour reflects isPlaceEnabled after all of the checks above. Only the
            // colour changes here; the click handler runs its own checks.
            itemHolder.changePlaceBetButtonState(itemHolder.isPlaceEnabled, itemHolder.placeSingleButton);
        } else {
            // A null or empty payload falls back to the full bind.
            onBindViewHolder(holder, position);
        }
    }


    /**
     * Returns the adapter's own list, not a copy, so callers that change it change what the rows
     * bind.
     */
    public List<BetItem> getBetItems() {
        return betItems;
    }

    /**
     * Only swaps the reference. Nothing is notified here, so the rows change only after the caller
     * triggers a refresh.
     */
    public void setBetItems(List<BetItem> betItems) {
        this.betItems = betItems;
    }

    /**
     * Common holder type the adapter is declared against. Subclasses fill their views for one bet
     * in bind.
     */
    protected abstract class BaseHolder<Item extends BetItem> extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bind(Item item, int position);

    }

    /**
     * All of the row's clickable views share this holder as their click listener, and each carries
     * the row's BetItem as its tag for onClick.
     */
    private class ItemViewHolder extends BaseHolder<BetItem> implements View.OnClickListener {
        private TextView team1Name;
        private TextView team2Name;
        private ImageView sportTypeImage;
        private ImageView regionImage;
        private TextView competitionName;
        private TextView timeInfo;
        private View iconLivePrematch;
        private Button acceptButton;
        private RelativeLayout counterOfferTextLayout;
        private LinearLayout counterOfferMainLayout;
        private TextView oldPrice;
        private TextView currentPrice;
        private TextView marketName;
        private TextView betName;
        private TextView betSlipRemove;
        private RelativeLayout stakeMainLayout;
        private RelativeLayout possWinMainLayout;
        private RelativeLayout superBetMainLayout;
        private RelativeLayout placeBetMainLayout;
        private TextView sBetIconTextView;
        private TextView counterOfferIconTextView;
        private RelativeLayout taxLayout;
        private RelativeLayout minOfferLayout;
        private View possWinDivider;
        private TextView maxStakeButton;
        private TextView stWarning;
        private TextView stDeleted;
        private TextView stBlocked;
        private Button placeSingleButton;
        private TextView possWinValueSingle;
        private EditText stakeSingleEditText;
        private EditText preferOddEditText;
        private TextView unitCurrencyTextView;
        private TextView possWinCurrencyTextView;
        private TextView minOfferCurrency;
        private TextView minOfferValue;
        private TextView taxValue;
        private TextView taxPercentText;
        private TextView preferOddMaxValue;
        private TextView superBetInfo;
        private TextView counterOfferInfo;
        private Switch superBetSwitch;
        /**
         * Key for the second tag on the place button. bind stores the stake EditText under it, and
         * checkForPlaceSingeBet reads it back to get the typed stake.
         */
        private int tag=-88;
        /**
         * Text shown for the possible win whenever no stake is set.
         */
        private String defaultPossWin="0.0";
        /**
         * Both colours are resolved once per holder from the adapter's context.
         * changePlaceBetButtonState uses them to show whether placing is allowed.
         */
        private int greenColor = ContextCompat.getColor(context,R.color.greenCheckedBox);
        private int greyColor = ContextCompat.getColor(context,R.color.greyCheckedBox);
        private LayerDrawable layerDrawable;
        private LayerDrawable layerDrawableSelected;
        private TextView betCheckTextView;
        private TextView betEventBasis;
        private Spinner freeBetStakeSpinner;
        private  RelativeLayout freeBetMainLayout;
        private RelativeLayout freeBetChooseStakeMainLayout;
        private CheckedListener mCheckedListener;
        private Switch counterOfferSwitch;
        private CounterOfferSwitchChangeListener counterOfferCheckListener;
        private SuperBetSwitchChangeListener superBetSwitchChangeListener;
        private MutableWatcher mWatcher;
        private PreferOddMutableWatcher preferOddWatcher;
        private CheckBox freeBetCheckBox;
        /**
         * Shared by bind, the payload bind and the accept click. It decides only the place
         * button's colour.
         */
        private boolean isPlaceEnabled;
        private Handler handler=new Handler();
        private ItemSelectedListener mOnItemClickListner;
        private TextView freeBetInfoIcon;
        /**
         * Replaced on every bind of a bet that has free amounts, so the spinner always lists that
         * bet's own values.
         */
        private ArrayAdapter freeBetStakeSpinnerAdapter;

        private ItemViewHolder(View v) {
            super(v);
            // View lookups and listener wiring happen once per holder. bind only moves data and
            // positions into them.
            init(v);
        }


        private void init(View convertView) {
            team1Name = (TextView) convertView.findViewById(R.id.team1_name);
            team2Name = (TextView) convertView.findViewById(R.id.team2_name);
            sportTypeImage = (ImageView) convertView.findViewById(R.id.icon_sport_type);
            regionImage = (ImageView) convertView.findViewById(R.id.icon_flag_type);
            competitionName = (TextView) convertView.findViewById(R.id.tournament_title);
            timeInfo = (TextView) convertView.findViewById(R.id.time_info);
            iconLivePrematch = convertView.findViewById(R.id.icon_live_or_prematch);
            counterOfferTextLayout = (RelativeLayout) convertView.findViewById(R.id.counter_offer_text_layout);
            counterOfferMainLayout = (LinearLayout) convertView.findViewById(R.id.counter_offer_main_layout);
            oldPrice = (TextView) convertView.findViewById(R.id.bet_slip_old_price);
            // The strike-through flag is ORed into the existing flags once, so the old price is
            // always drawn crossed out without losing other paint flags.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            currentPrice = (TextView) convertView.findViewById(R.id.bet_slip_price);
            marketName = (TextView) convertView.findViewById(R.id.bet_slip_market_name);
            betName = (TextView) convertView.findViewById(R.id.bet_slip_pick_value);
            betEventBasis = (TextView) convertView.findViewById(R.id.event_basis_value);
            betCheckTextView = (TextView) convertView.findViewById(R.id.bet_slip_game_checkbox);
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
            // The max button is shown only when the user is signed in and the app config allows
            // it. This is decided when the holder is created, so a later sign-in affects only
            // holders created afterwards.
            showHideMaxButton(DataController.getInstance().isSignIn());
            IconsUtils.setIcon(betCheckTextView, DataController.iconsConteyner.icon_iconset_circle, IconsTypeEnum.icon_iconset_circle);
            betSlipRemove = (TextView) convertView.findViewById(R.id.bet_slip_remove_button);
            IconsUtils.setIcon(betSlipRemove, DataController.iconsConteyner.icon_iconset_close_round, IconsTypeEnum.icon_iconset_close_round);
            stDeleted = (TextView) convertView.findViewById(R.id.st_deleted_icon);
            IconsUtils.setIcon(stDeleted, DataController.iconsConteyner.icon_iconset_error, IconsTypeEnum.icon_iconset_error);
            stWarning = (TextView) convertView.findViewById(R.id.st_warning_icon);
            IconsUtils.setIcon(stWarning, DataController.iconsConteyner.icon_iconset_warning, IconsTypeEnum.icon_iconset_warning);
            stBlocked = (TextView) convertView.findViewById(R.id.st_blocked_icon);
            stakeSingleEditText = (EditText) convertView.findViewById(R.id.stake_ed_text_single);
            unitCurrencyTextView = (TextView) convertView.findViewById(R.id.currency_text_2);
            possWinCurrencyTextView = (TextView) convertView.findViewById(R.id.poss_win_currency);
            minOfferCurrency = (TextView) convertView.findViewById(R.id.min_offer_currency);
            superBetSwitch = (Switch) convertView.findViewById(R.id.super_bet_switch);
            minOfferValue = (TextView) convertView.findViewById(R.id.min_offer_value);
            // With a null currency name the three labels keep their layout text.
            String currencyName = DataController.getInstance().getCurrencyName();
            if (currencyName != null) {
                unitCurrencyTextView.setText(currencyName);
                possWinCurrencyTextView.setText(currencyName);
                minOfferCurrency.setText(currencyName);
            }
            // The minimum counter-offer amount is written as text here and later read back with
            // Float.valueOf in onClick, so it must stay numeric.
            if (DataController.getInstance().getPartnerConfig() != null) {
                minOfferValue.setText(String.valueOf(DataController.getInstance().getPartnerConfig().getMinOfferAmount()));
            }
            // The bet slip view fills in the tax percent label.
            viewController.getBetSlipView().setTaxPercent(taxPercentText);
            placeSingleButton = (Button) convertView.findViewById(R.id.place_single_button);
            acceptButton = (Button) convertView.findViewById(R.id.accept_button);
            possWinValueSingle = (TextView) convertView.findViewById(R.id.poss_win_value);
            layerDrawable =  (LayerDrawable) ContextCompat.getDrawable(context , R.drawable.under_line);
            layerDrawableSelected =  (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.under_line_selected);
            IconsUtils.setIcon(stBlocked, DataController.iconsConteyner.sp_icons_lock, IconsTypeEnum.icon_sp_icons_new_lock);
            // These four views share onClick, which tells them apart by view id.
            betSlipRemove.setOnClickListener(this);
            placeSingleButton.setOnClickListener(this);
            acceptButton.setOnClickListener(this);
            maxStakeButton.setOnClickListener(this);
            mWatcher = new MutableWatcher();
            preferOddWatcher = new PreferOddMutableWatcher();
            mCheckedListener = new CheckedListener();
            // the switch listeners keep these views, so they must be looked up first
            freeBetCheckBox = (CheckBox) convertView.findViewById(R.id.free_bet_check);
            counterOfferSwitch = (Switch) convertView.findViewById(R.id.counter_offer_switch);
            // The position captured here is the holder's layout position at creation. bind
            // overwrites mPosition before the switch is set, so this first value is only a
            // placeholder.
            counterOfferCheckListener = new CounterOfferSwitchChangeListener(counterOfferTextLayout, possWinValueSingle, getLayoutPosition(),
                    superBetSwitch,minOfferLayout,freeBetCheckBox);
            superBetSwitchChangeListener=new SuperBetSwitchChangeListener(counterOfferSwitch,freeBetCheckBox);
            mOnItemClickListner=new ItemSelectedListener();
            // The currency filter limits what can be typed, which matters because the watchers
            // pass the raw text to Float.parseFloat.
            stakeSingleEditText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
            stakeSingleEditText.addTextChangedListener(mWatcher);
            preferOddEditText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
            preferOddEditText.addTextChangedListener(preferOddWatcher);
            freeBetInfoIcon= (TextView) convertView.findViewById(R.id.free_bet_info_icon);
            IconsUtils.setIcon(freeBetInfoIcon, DataController.iconsConteyner.icon_iconset_info_cilce, IconsTypeEnum.icon_iconset_info_cilce);
            freeBetMainLayout=(RelativeLayout)convertView.findViewById(R.id.free_bet_main_layout);
            freeBetChooseStakeMainLayout=(RelativeLayout)convertView.findViewById(R.id.choose_stake_main_layout);
            freeBetStakeSpinner=(Spinner) convertView.findViewById(R.id.free_bet_stake_spinner);
            // Each listener is attached only after the views it holds were looked up above.
            freeBetCheckBox.setOnCheckedChangeListener(mCheckedListener);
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
            // This runs after the listener was attached above, so a change of state here goes
            // through SuperBetSwitchChangeListener and also unchecks free bet and counter offer.
            superBetSwitch.setChecked(betSlipController.isSuperBetEnabled());
            // The info icons only show a short toast with explanatory text and change no bet
            // state.
            superBetInfo.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, DataController.getResources().getString(R.string.super_bet_info_text), Toast.LENGTH_SHORT).show();
                }
            });
            counterOfferInfo.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,DataController.getResources().getString(R.string.counter_offer_info_text), Toast.LENGTH_SHORT).show();
                }
            });
        }


        @Override
        protected void bind(BetItem betItem, int position) {
            // This must come before the counter-offer switch is set. Turning it runs
            // CounterOfferSwitchChangeListener, which reads betItems at mPosition, and turning it
            // on unchecks the free bet box, whose CheckedListener must already hold this row.
            counterOfferCheckListener.mPosition = position;
            mCheckedListener.setPosition(position, possWinValueSingle,freeBetChooseStakeMainLayout, stakeMainLayout,
                    betItem, stakeSingleEditText, superBetSwitch, counterOfferSwitch);
            // Setting the switch can run CounterOfferSwitchChangeListener, which writes the same
            // flag back to the bet and recomputes the possible win from its counter-offer stake.
            counterOfferSwitch.setChecked(betItem.isCounterOfferEnable());
            // The top counter-offer value for this position comes from the bet slip view.
            preferOddMaxValue.setText(viewController.getBetSlipView().calculateCounterOffer(position));
            // With an empty list of free amounts, the spinner keeps the adapter, tag and listener
            // it had before.
            if (betItem.getFreeAmountValues().size() > 0) {
                // The list goes into the spinner's tag so that ItemSelectedListener can read the
                // chosen amount by index without holding the bet's list itself.
                freeBetStakeSpinner.setTag(betItem.getFreeAmountValues());
                freeBetStakeSpinnerAdapter = new ArrayAdapter(context, R.layout.settings_spinner_custom_item, betItem.getFreeAmountValues());
                freeBetStakeSpinner.setAdapter(freeBetStakeSpinnerAdapter);
                freeBetStakeSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                freeBetStakeSpinner.setOnItemSelectedListener(mOnItemClickListner);
            }
            // Live is decided by the current game's type equal to Game.TYPE_LIVE. Any other type
            // gets the prematch shape.
            iconLivePrematch.setBackgroundResource(isLive(betItem) ? R.drawable.shape_icon_live : R.drawable.shape_icon_prematch);
            team1Name.setText(betItem.getTeam1Name());
            team2Name.setText(betItem.getTeam2Name());
            // The same BetItem is tagged onto each clickable, so onClick acts on this row's bet
            // whichever view was tapped.
            betSlipRemove.setTag(betItem);
            placeSingleButton.setTag(betItem);
            acceptButton.setTag(betItem);
            placeSingleButton.setTag(tag, stakeSingleEditText);
            maxStakeButton.setTag(betItem);
            // Both watchers are muted before the fields are filled. Otherwise setting "" would run
            // updateAfterPriceChanges and zero the stake and clear the max-bet value of the bet
            // being shown.
            mWatcher.setActive(false);
            preferOddWatcher.setActive(false);
            // Re-pointed at this row so that edits after binding reach the right bet and labels.
            mWatcher.setPosition(position, possWinValueSingle, taxValue);
            preferOddWatcher.setPosition(position, possWinValueSingle, taxValue);
            // A stored stake above zero is shown as text built by string concatenation, for
            // example 5.0 becomes "5.0", together with the bet's stored win string. Zero or a
            // negative stake shows an empty field and the default win.
            if (betItems.get(position).getSingleStake() > 0) {
                {
                    stakeSingleEditText.setText("" + betItems.get(position).getSingleStake(), TextView.BufferType.EDITABLE);
                    possWinValueSingle.setText(betItems.get(position).getSingleWinStr());
                }
            } else {
                stakeSingleEditText.setText("");
                possWinValueSingle.setText(defaultPossWin);
            }
            // Re-enabled from here on, so the later setText also goes through MutableWatcher and
            // stores the max bet value as the single stake.
            mWatcher.setActive(true);
            preferOddWatcher.setActive(true);
            // A bet with free bet enabled shows the free-bet block instead of the stake block.
            // showHideFreeBetViews below may still change the stake block's visibility.
            if (betItem.isFreeBetEnabled()) {
                freeBetMainLayout.setVisibility(View.VISIBLE);
                stakeMainLayout.setVisibility(View.GONE);
            } else {
                freeBetMainLayout.setVisibility(View.GONE);
                stakeMainLayout.setVisibility(View.VISIBLE);
            }
            mOnItemClickListner.setPosition(position,possWinValueSingle, betItem);
            // mCheckedListener.setPosition at the top of bind must run first. A change of checked
            // state here calls CheckedListener, which writes the stake into the bet at its stored
            // position.
            freeBetCheckBox.setChecked(betItem.isFreeBetChecked());
            // The saved spinner index is restored only when the box is checked. Otherwise the
            // spinner keeps whatever selection it had.
            if (freeBetCheckBox.isChecked()) {
                freeBetStakeSpinner.setSelection(betItem.getSelectedFreeBet());
            }
            // Visibility is worked out again from the box's real state, after any listener side
            // effects above.
            showHideFreeBetViews(freeBetCheckBox.isChecked(), freeBetChooseStakeMainLayout, stakeMainLayout);
            stakeSingleEditText.setTag(betItem);
            // Flag and sport images are looked up by alias, with the empty flag drawable shown
            // while loading and on error.
            ImageCacher.loadFlagImage(context, betItem.getRegion().getAlias(), R.drawable.empty_flag, R.drawable.empty_flag, regionImage, DataController.getInstance().getNetworkConstants());
            ImageCacher.loadImage(context, betItem.getSportAlias(), R.drawable.empty_flag, R.drawable.empty_flag, sportTypeImage, DataController.getInstance().getNetworkConstants());
            competitionName.setText(betItem.getCompetition().getName());
            betName.setText(betItem.getPick());
            marketName.setText(betItem.getMarketName());
            // Null, empty and the string "-9999.0" all count as no basis, and then the field is
            // emptied.
            if (betItem.getBases() != null && !betItem.getBases().equals("") && !betItem.getBases().equals("-9999.0")) {
                betEventBasis.setText("(".concat(betItem.getBases()).concat(")"));
            } else {
                betEventBasis.setText("");
            }
            // Reset for each bind. Every check below can only set it to false.
            isPlaceEnabled=true;
            if (betItem
                    .getOldPrice() != BetItem.NO_OLD_PRICE) {
                isPlaceEnabled=false;
                oldPrice.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.VISIBLE);
                currentPrice.setText(betItem.getCurrentBetPriceString());
                oldPrice.setText(betItem.getOldBetPriceString());
            } else {
                oldPrice.setText("");
                acceptButton.setVisibility(View.GONE);
                currentPrice.setText(betItem.getCurrentBetPriceString());
            }
            // Single mode shows the full per-bet stake, possible win, tax and place controls.
            if (BetSlipController.getBetSlip().getBetType().equals(BetType.SINGLE)) {
                if (freeBetCheckBox.isChecked()) {
                    stakeMainLayout.setVisibility(View.GONE);
                } else {
                    stakeMainLayout.setVisibility(View.VISIBLE);
                }
                // For an SP-placed bet the possible win is hidden and the SP label replaces the
                // price, since there is no fixed price to multiply.
                if (!betItem.isSpPlaced()) {
                    possWinMainLayout.setVisibility(View.VISIBLE);
                    currentPrice.setText(betItem.getCurrentBetPriceString());
                } else {
                    possWinMainLayout.setVisibility(View.GONE);
                    currentPrice.setText(R.string.sp_horse);
                }
                viewController.getBetSlipView().showTaxLayout(taxLayout);
                viewController.getBetSlipView().showSuperBet(superBetMainLayout);
                showHideSuperBetView(isSuperBetAllowed(betItem));
                possWinDivider.setVisibility(View.VISIBLE);
                placeBetMainLayout.setVisibility(View.VISIBLE);
                // A non-empty max-bet value overwrites the stake field. Because the watcher is
                // active again, this also stores it as the bet's single stake.
                if (!betItem.getMaxBetValue().isEmpty()) {
                    stakeSingleEditText.setText(betItem.getMaxBetValue());
                }
                // Recomputes from whatever the field now holds. An empty field sets the stake to
                // 0, clears the max-bet value and shows "0.0" for the tax.
                updateAfterPriceChanges(position, possWinValueSingle, taxValue, stakeSingleEditText.getText().toString());
            } else {
                if (!betItem.isSpPlaced()) {
                    currentPrice.setText(betItem.getCurrentBetPriceString());
                } else {
                    currentPrice.setText(R.string.sp_horse);
                }
                // In multiple mode the per-bet controls are hidden, because stakes are handled for
                // the slip as a whole.
                setMaltierItemDefaultView();
                showHideSuperBetView(false);
            }
            // When counter offers are off in the app config, the counter-offer views keep their
            // visibility from the layout or a previous bind.
            if (DataController.getInstance().getAppConfig().getMain().isConterOfferEnabled()) {
                showCounterOfferLayout();
            }
            switch (betItem.getBetSlipDataState()) {
                case ACTIVE: {
                    stBlocked.setVisibility(View.GONE);
                    stDeleted.setVisibility(View.GONE);
                    break;
                }
                case DELETED: {
                    stBlocked.setVisibility(View.GONE);
                    stDeleted.setVisibility(View.VISIBLE);
                    isPlaceEnabled=false;
                    break;
                }
                case BLOCKED: {
                    stBlocked.setVisibility(View.VISIBLE);
                    stDeleted.setVisibility(View.GONE);
                    isPlaceEnabled=false;
                    break;
                }
            }
            if (betItem.isBetIncompatible()) {
                if (betSlipController.getBetType() != BetType.SINGLE) {
                    stWarning.setVisibility(View.VISIBLE);
                    isPlaceEnabled=false;
                } else {
                    stWarning.setVisibility(View.GONE);
                }
            } else {
                stWarning.setVisibility(View.GONE);
            }
            // A signed-out user always gets the grey button, whatever the bet's state.
            if(!DataController.getInstance().isSignIn()){
                isPlaceEnabled=false;
            }
            changePlaceBetButtonState(isPlaceEnabled,placeSingleButton);
        }

        /**
         * Every view routed here carries the row's BetItem as its tag, so the tag is read before
         * the id is checked.
         */
        @Override
        public void onClick(View v) {
            BetItem item = (BetItem) v.getTag();
            if (v.getId() == R.id.place_single_button) {
                // The bet is placed only after checkForPlaceSingeBet passes. That check has
                // already shown a dialog for any failure.
                if (checkForPlaceSingeBet(v, item)) {
                    // A free bet is placed with the bonus id that the bet resolves from its
                    // selected amount, and the typed stake and counter offer are skipped.
                    if (item.isFreeBetEnabled()) {
                        betSlipController.placeFreeSingleBet(item, item.getBonusIdByAmount());
                    } else {
                        // A non-empty counter-offer field is stored on the bet before placing. If
                        // the single stake is below the minimum offer text, a dialog is shown and
                        // nothing is placed. For example, a stake of 2 with a minimum of 5 stops
                        // here.
                        if (!preferOddEditText.getText().toString().equals("")) {
                            item.setCounterOfferStake(Float.valueOf(preferOddEditText.getText().toString()));
                            if (item.getSingleStake() < Float.valueOf(minOfferValue.getText().toString())) {
                                viewController.showLowStakeForCounterOfferDialog();
                                return;
                            }
                        }
                        betSlipController.placeSingleBet(item);
                    }
                }
            } else if (v.getId() == R.id.accept_button) {
                // Accepting tells the bet to update its current price. Placing is then allowed
                // again and the slip views are refreshed so the old-price display is redrawn.
                ViewController.getViewController().closeKeyboard();
                item.updateCurrentPrice();
                isPlaceEnabled=true;
                betSlipController.updatebetSlipViews();
            } else if (v.getId() == R.id.max_stake_button) {
                // A loader is shown while the max stake is requested. The bet id is stored in app
                // data as the selected single bet.
                viewController.startLoaderGameView();
                betSlipController.getMaxSingleBet(item);
                DataController.getInstance().getAppData().setSelectedSingleBetId(item.getBetId());
            } else {
                // The last branch covers the remove button, the only other view registered with
                // this listener.
                BetSlipController.getBetSlip().removeBetFromBetSlip(item);
            }
        }

        /**
         * Prematch super bets must be allowed by the partner config in every case, and live bets
         * also need the live flag. For example, prematch on and live off allows super bet only on
         * prematch bets.
         */
        private boolean isSuperBetAllowed(BetItem currentBet) {
            return DataController.getInstance().getPartnerConfig().getIsSuperbetOnPrematch()
                    && (!currentBet.isLive() || DataController.getInstance().getPartnerConfig().getIsSuperbetOnLive());
        }

        /**
         * Visible only when both the caller's flag and the app-config max setting are true. Any
         * other combination hides it.
         */
        private void showHideMaxButton(boolean needToShow) {
            if (needToShow && DataController.getInstance().getAppConfig().getMain().isShowMax()) {
                maxStakeButton.setVisibility(View.VISIBLE);
            } else {
                maxStakeButton.setVisibility(View.GONE);
            }
        }

        /**
         * Resets the row to the compact layout used outside single mode, with no stake, win,
         * place, tax or super-bet parts.
         */
        private void setMaltierItemDefaultView() {
            // The box is unchecked before the layouts are hidden. Unchecking can run
            // CheckedListener, which makes stakeMainLayout visible, and the lines below then hide
            // it again.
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
            // Live only for Game.TYPE_LIVE. Every other game type counts as prematch.
            return currentBet.getCurrentGame().getType() == Game.TYPE_LIVE;
        }

        /**
         * One instance per holder, re-targeted by setPosition on each bind, so a checked change
         * always works on the bet currently shown. The Checkable methods do nothing and always
         * report unchecked.
         */
        public class CheckedListener implements Checkable, CompoundButton.OnCheckedChangeListener {
            private int mPosition;
            private BetItem currentBet;
            private TextView possibleWin;
            private RelativeLayout chooseStakeLayout;
            private boolean mActive;
            private RelativeLayout stakeMainLayout;
            private EditText stakeSingleEditText;
            private Switch counterOfferSwitch;
            private Switch superBetSwitch;

            /**
             * Must be called before the box's checked state is set during bind, because
             * onCheckedChanged reads these fields.
             */
            void setPosition(int position, TextView possibleWin, RelativeLayout chooseStakeLayout,
                             RelativeLayout stakeMainLayout, BetItem currentBet, EditText stakeSingleEditText,
                             Switch superBetSwitch, Switch counterOfferSwitch) {
                mPosition = position;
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
            public void setChecked(boolean b) {
            }

            @Override
            public boolean isChecked() {
                return false;
            }

            @Override
            public void toggle() {
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String stake;
                // When checked and free amounts exist, the stake is the amount at the spinner's
                // selected index. Otherwise it is the bet's own stake as text, for example 10.0
                // becomes "10.0".
                if (isChecked && currentBet.getFreeAmountValues().size() > 0) {
                    stake = currentBet.getFreeAmountValues().get(freeBetStakeSpinner.getSelectedItemPosition());
                } else {
                    stake = String.valueOf(currentBet.getSingleStake());
                }
                // Free bet, super bet and counter offer exclude one another, so checking free bet
                // turns the other two off and their listeners run.
                if (isChecked) {
                    superBetSwitch.setChecked(false);
                    counterOfferSwitch.setChecked(false);
                }
                // Writes the chosen stake into the bet through updateAfterPriceChanges, which also
                // refreshes the win, tax and slip totals.
                updateAfterPriceChanges(mPosition, possibleWin, ItemViewHolder.this.taxValue, stake);
                showHideFreeBetViews(isChecked, chooseStakeLayout, stakeMainLayout);
                // The flag is stored last, so the next bind restores the box from it.
                currentBet.setIsFreeBetChecked(isChecked);
            }
        }

        /**
         * The super-bet flag is kept on the controller rather than on a bet, so it is shared by
         * all rows. Each holder sets its switch from it once, in init.
         */
        public class SuperBetSwitchChangeListener implements Switch.OnCheckedChangeListener {
            private Switch counterOfferSwitch;
            private CheckBox freeBetCheckBox;

            public SuperBetSwitchChangeListener(Switch counterOfferSwitch, CheckBox freeBetCheckBox) {
                this.counterOfferSwitch = counterOfferSwitch;
                this.freeBetCheckBox = freeBetCheckBox;
            }

            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                betSlipController.setSuperBetEnabled(checked);
                // Turning super bet on turns off free bet and counter offer in the same row.
                if (checked) {
                    freeBetCheckBox.setChecked(false);
                    counterOfferSwitch.setChecked(false);
                }
            }
        }

        /**
         * Keeps the row's counter-offer flag on its bet and shows or hides the offer fields.
         * mPosition is reset by bind before the switch is set.
         */
        public class CounterOfferSwitchChangeListener implements Switch.OnCheckedChangeListener {
            private RelativeLayout counterOfferTextLayout;
            private RelativeLayout minOfferLayout;
            private TextView possibleWin;
            private int mPosition;
            private Switch superBetSwitch;
            private CheckBox freeBetCheckBox;

            public CounterOfferSwitchChangeListener(RelativeLayout counterOfferTextLayout, TextView possibleWin,
                                                    int mPosition, Switch superBetSwitch, RelativeLayout minOfferLayout,CheckBox freeBetCheckBox) {
                this.counterOfferTextLayout = counterOfferTextLayout;
                this.possibleWin = possibleWin;
                this.mPosition = mPosition;
                this.superBetSwitch = superBetSwitch;
                this.minOfferLayout=minOfferLayout;
                this.freeBetCheckBox=freeBetCheckBox;
            }

            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
             // Turning the offer on first clears free bet and super bet in this row, so only one
             // of the three modes is active at a time.
             if(checked){
                 freeBetCheckBox.setChecked(false);
                 superBetSwitch.setChecked(false);
                 counterOfferTextLayout.setVisibility(View.VISIBLE);
                 betItems.get(mPosition).setCounterOfferEnable(true);
                 minOfferLayout.setVisibility(View.VISIBLE);
             }else{
                 betItems.get(mPosition).setCounterOfferEnable(false);
                 counterOfferTextLayout.setVisibility(View.GONE);
                 minOfferLayout.setVisibility(View.GONE);
             }
                // Both branches recompute from the bet's stored counter-offer stake, so the
                // possible win and tax match the current offer.
                updateAfterOddChange(mPosition, possibleWin, taxValue,
                        String.valueOf(betItems.get(mPosition).getCounterOfferStake()));
            }
        }

        /**
         * Shows either the free-bet amount chooser or the stake entry, never both.
         */
        public void showHideFreeBetViews(boolean isFreeBetChecked, RelativeLayout chooseStakeLayout, RelativeLayout stakeMainLayout) {
            if (isFreeBetChecked) {
                chooseStakeLayout.setVisibility(View.VISIBLE);
                stakeMainLayout.setVisibility(View.GONE);
            } else {
                chooseStakeLayout.setVisibility(View.GONE);
                stakeMainLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The counter-offer block appears only when no bet in the controller's list is live, the
         * partner config value equals 1, and the bet type is single. Otherwise it is hidden.
         */
        private void showCounterOfferLayout() {
            if (!viewController.getBetSlipView().betIsLive(betSlipController.getBetList()) &&
                    DataController.getInstance().getPartnerConfig().getIsCounterOfferAvailable() == 1
                    && BetSlipController.getBetSlip().getBetType().equals(BetType.SINGLE)) {
                counterOfferMainLayout.setVisibility(View.VISIBLE);
                minOfferLayout.setVisibility(View.VISIBLE);
            } else {
                counterOfferMainLayout.setVisibility(View.GONE);
                minOfferLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Stores the stake text as the bet's single stake and shows the resulting win and tax.
         * Text that Float.parseFloat cannot read throws a NumberFormatException, so callers pass
         * numeric text or an empty string.
         */
        private void updateAfterPriceChanges(int mPosition, TextView possibleWin, TextView taxValue, String stakeText) {
            System.out.println("vvv setMaxValue: " + stakeText.length());
            if (stakeText.length() > 0) {
                // For example, "12.5" is stored as 12.5. The win string is then read back from the
                // bet, so it is worked out from that stake.
                betItems.get(mPosition).setSingleStake(Float.parseFloat(stakeText));
                String winStr = betItems.get(mPosition).getSingleWinStr();
                viewController.getBetSlipView().updateTaxNumber(taxValue, Float.valueOf(stakeText));
                possibleWin.setText(winStr);
            } else {
                // For empty text the max-bet value is also cleared, so the next bind does not put
                // it back into the field.
                betItems.get(mPosition).setSingleStake(0);
                betItems.get(mPosition).setMaxBetValue("");
                possibleWin.setText(defaultPossWin);
                taxValue.setText("0.0");
            }
            // The slip's total possible win is refreshed in both branches.
            viewController.getBetSlipView().updatePossibleWin();
        }
        /**
         * Counterpart of updateAfterPriceChanges for the counter-offer amount. The tax here is
         * computed from the offer amount rather than the stake.
         */
        private void updateAfterOddChange(int mPosition, TextView possibleWin, TextView taxValue, String counterOfferStakeText) {
            if (counterOfferStakeText.length() > 0) {
                betItems.get(mPosition).setCounterOfferStake(Float.parseFloat(counterOfferStakeText));
                betItems.get(mPosition).setSingleStake(betItems.get(mPosition).getSingleStake());
                String winStr = betItems.get(mPosition).getSingleWinStr();
                viewController.getBetSlipView().updateTaxNumber(taxValue, Float.valueOf(counterOfferStakeText));
                possibleWin.setText(winStr);
            } else {
                // Empty text zeroes the offer, clears the max-bet value and resets the shown win
                // and tax.
                betItems.get(mPosition).setCounterOfferStake(0);
                betItems.get(mPosition).setMaxBetValue("");
                possibleWin.setText(defaultPossWin);
                taxValue.setText("0.0");
            }
            viewController.getBetSlipView().updatePossibleWin();
        }
        /**
         * Acts only when super bet is enabled in the app config. Otherwise the layout keeps the
         * visibility set by showSuperBet.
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
         * Only the background colour changes. The button stays clickable, and onClick relies on
         * checkForPlaceSingeBet.
         */
        private void changePlaceBetButtonState(boolean canPlaceBet,Button placeSingleButton){
            if(canPlaceBet){
                placeSingleButton.setBackgroundColor(greenColor);
            }else{
                placeSingleButton.setBackgroundColor(greyColor);
            }
        }

        /**
         * Returns true only when the price is unchanged, the bet is ACTIVE, the user is signed in,
         * the stake is non-empty, and either free bet is checked or the stake is at most the
         * balance. Each failing case shows its own dialog. For example, a stake of "50" against a
         * balance of 40 gives the insufficient-balance warning and false.
         */
        private boolean checkForPlaceSingeBet(View v, BetItem item) {

            // The stake field stored on the place button under the tag key in bind.
            EditText editText = (EditText) v.getTag(tag);

            String stake;
            // With free bet checked and amounts present, the spinner's selected amount is checked
            // instead of the typed text.
            if(freeBetCheckBox.isChecked()&&item.getFreeAmountValues().size()>0) {
                stake=item.getFreeAmountValues().get(freeBetStakeSpinner.getSelectedItemPosition());
            }else {
                stake=editText.getText().toString();
            }
            // A pending price change blocks placing before any other check runs.
            if (item.getOldPrice() != BetItem.NO_OLD_PRICE) {
                ViewController.getViewController().showWarningDialog(DataController.getResources().getString
                        (R.string.events_price_changes));
            } else {
                switch (item.getBetSlipDataState()) {
                    case ACTIVE: {
                        if (DataController.getInstance().isSignIn()) {
                           if (!stake.equals("")) {
                                // A free-bet stake skips the balance check.
                                if(!freeBetCheckBox.isChecked()) {
                                    if (Float.valueOf(stake) <=
                                            DataController.getInstance().getProfileData().getUserProfileGlobal().getBalance()) {
                                        return true;
                                    } else {
                                        ViewController.getViewController().showWarningDialog(DataController.getResources()
                                                .getString(R.string.insufficient_balance));
                                    }
                                }else {
                                    return true;
                                }
                            } else {
                                viewController.openMessageForStakeValue();
                            }
                        } else {
                            viewController.openLoginMessageForBet();
                        }
                        break;
                    }
                    case DELETED: {
                        viewController.showEventDeletedDialog();
                        break;
                    }
                    case BLOCKED: {
                        viewController.showEventBlockedDialog();
                        break;
                    }
                }
            }
            return false;
        }

        /**
         * Pushes the stake into the bet on every text change while active. For example, typing "1"
         * then "2" stores 1 and then 12. It is muted during bind so that written-in values are not
         * stored twice.
         */
        private class MutableWatcher implements TextWatcher {
            private final Pattern sPattern = Pattern.compile("^(?!\\.?$)\\d{0,6}(\\.\\d{0,2})?$");
            private int mPosition;
            private TextView possibleWin;
            private TextView taxValue;
            private boolean mActive;
            private CharSequence mText;

            void setPosition(int position, TextView possibleWin, TextView taxValue) {
                // Set by bind each time, so edits always reach the bet at the holder's current
                // position.
                mPosition = position;
                this.possibleWin = possibleWin;
                this.taxValue = taxValue;
            }

            private boolean isValid(CharSequence s) {
                return sPattern.matcher(s).matches();
            }

            void setActive(boolean active) {
                mActive = active;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("OnTextCHanged: " + mActive);
                if (mActive) updateAfterPriceChanges(mPosition, possibleWin, taxValue, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }
        /**
         * Same role for the counter-offer field, but it reacts in afterTextChanged and goes
         * through updateAfterOddChange.
         */
        private class PreferOddMutableWatcher implements TextWatcher {
            private final Pattern sPattern = Pattern.compile("^(?!\\.?$)\\d{0,6}(\\.\\d{0,2})?$");
            private int mPosition;
            private TextView possibleWin;
            private TextView taxValue;
            private boolean mActive;
            private CharSequence mText;

            void setPosition(int position, TextView possibleWin, TextView taxValue) {
                mPosition = position;
                this.possibleWin = possibleWin;
                this.taxValue = taxValue;
            }

            private boolean isValid(CharSequence s) {
                return sPattern.matcher(s).matches();
            }

            void setActive(boolean active) {
                mActive = active;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mActive) updateAfterOddChange(mPosition, possibleWin, taxValue, s.toString());
            }
        }

        /**
         * Applies a chosen free-bet amount to the row. The amount is read from the list kept in
         * the spinner's tag at the selected index.
         */
        public class ItemSelectedListener implements Spinner.OnItemSelectedListener {
            private int mPosition;
            private BetItem currentBet;
            private TextView possibleWin;


            void setPosition(int position, TextView possibleWin, BetItem currentBet) {
                mPosition = position;
                this.possibleWin = possibleWin;
                this.currentBet = currentBet;
            }

            @Override
            public void onItemSelected(Spinner spn, View v, int position, long id) {
                // The selected amount becomes the bet's single stake, so the win, tax and totals
                // follow the choice.
                ItemViewHolder.this.updateAfterPriceChanges(mPosition, possibleWin,
                        ItemViewHolder.this.taxValue, (String) ((ArrayList) spn.getTag()).get(position));
                // The index and value are saved on the bet so that bind can restore the selection
                // and the placing code can use the value.
                currentBet.setSelectedFreeBet(position);
                currentBet.setSelectedFreeBetValue((String) ((ArrayList) spn.getTag()).get(position));
            }
        }

    }
}
