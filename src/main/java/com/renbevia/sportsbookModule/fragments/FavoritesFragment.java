/*
 * Lists the user's favorite games in a swipe-menu list in which swiping a row reveals a single
 * delete button. Tapping it removes the game id in DataController, drops the row from the
 * adapter's own list, refreshes the list and passes the id to ViewController.updateFavoritesLists.
 * The fragment registers itself with ViewController when its view is built.
 */
package com.renbevia.sportsbookModule.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.adapters.FavoriteListAdapter;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.SportsbookController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.controllers.containers.IconsContainer;
import com.renbevia.sportsbookModule.controllers.containers.IconsTypeEnum;

public class FavoritesFragment extends Fragment {
    private FavoriteListAdapter mAdapter;
    private SwipeMenuListView favoritesListView;
    private LinearLayout.LayoutParams mLayoutParams;
    private SportsbookController sportsbookController;
    private Context context;

    public static Fragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, before onCreateView builds the adapter and swipe menu with it.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_fragment, container, false);
        mAdapter = new FavoriteListAdapter(context);
        sportsbookController = SportsbookController.getInstance();
        favoritesListView = (SwipeMenuListView)view.findViewById(R.id.favorites_list_view);
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Asking ancestors not to intercept on every touch keeps swipe gestures in this list;
        // returning false still lets the list handle the event itself.
        favoritesListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                favoritesListView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // One item per row, a 90 dp wide delete button drawn as an icon-font glyph over the swipe
        // colour, so it always arrives as menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.swipe_left_color)));
                deleteItem.setTitleSize(25);
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTypeface(IconsContainer.mapper.get(IconsTypeEnum.icon_iconset_delete));
                deleteItem.setSpanned(DataController.iconsConteyner.icon_iconset_delete);
                deleteItem.setTitleColor(ContextCompat.getColor(context,R.color.lose_negative));
                menu.addMenuItem(deleteItem);
            }
        };
        favoritesListView.setMenuCreator(creator);
        favoritesListView.setCloseInterpolator(new BounceInterpolator());
        favoritesListView.requestDisallowInterceptTouchEvent(true);
        favoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The game id is read before the row is removed, since position refers to the list as it
        // stands; returning false lets the library close the opened menu.
        favoritesListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // delete item: remove the game from favorites
                if(index == 0){
                    String gameId = mAdapter.getFavoriteGamesList().get(position).getId();
                    DataController.getInstance().removeFavoriteGameId(gameId);
                    mAdapter.getFavoriteGamesList().remove(position);
                    mAdapter.notifyDataSetChanged();
                    ViewController.getViewController().updateFavoritesLists(gameId);
                }
                return false;
            }
        });
        favoritesListView.setAdapter(mAdapter);
        ViewController.getViewController().setFavoritesFragment(this);
        return  view;
    }

    /**
     * Converts dp by display density, e.g. 90 dp at density 3.0 gives 270 px; getResources() needs
     * the fragment attached.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    static final int MIN_DISTANCE = 100;
}
