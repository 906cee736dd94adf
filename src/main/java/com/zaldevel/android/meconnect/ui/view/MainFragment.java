/*
 * Hosts a five-tab bottom bar and a toolbar, and swaps child fragments into a central frame by tab
 * and by network state. Each tab goes through setTab, which restyles the tabs, records tabSelect,
 * and shows that tab's prebuilt fragment, or a NotConnect screen when offline. A
 * NetworkStateReceiver registered in onCreate reports connectivity changes while the fragment is
 * resumed, and networkAvailable unwinds NotConnect entries before restoring the selected tab. At
 * start it loads the user and then the favorites, and it hides the tab bar while the soft keyboard
 * is open.
 */
package com.zaldevel.android.meconnect.ui.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.custom.NetworkStateReceiver;
import com.zaldevel.android.meconnect.ui.fragment.NotConnect;
import com.zaldevel.android.meconnect.ui.view.favorite.FavoriteManager;
import com.zaldevel.android.meconnect.ui.view.game.GamePagerFragment;
import com.zaldevel.android.meconnect.ui.view.home.HomeFragment;
import com.zaldevel.android.meconnect.ui.view.news.NewsFragment;
import com.zaldevel.android.meconnect.ui.view.program.ProgramFragment;
import com.zaldevel.android.meconnect.ui.view.sport.SportPagerFragment;
import com.zaldevel.android.meconnect.ui.view.user.LoginActivity;
import com.zaldevel.android.meconnect.ui.view.user.ProfileActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class MainFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener{

    @BindView(R.id.layout_main)
    FrameLayout mainLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tab1)
    LinearLayout tab1;
    @BindView(R.id.tab2)
    LinearLayout tab2;
    @BindView(R.id.tab3)
    LinearLayout tab3;
    @BindView(R.id.tab4)
    LinearLayout tab4;
    @BindView(R.id.tab5)
    LinearLayout tab5;

    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;

    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;
    @BindView(R.id.image5)
    ImageView image5;

    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;

    /**
     * Index into arrFragments and arrIconActive. It starts at 0 before any tab is clicked, so
     * getSelectFragment returns the home fragment until setTab changes it.
     */
    int tabSelect = 0;

    private NetworkStateReceiver networkStateReceiver;

    /**
     * One instance per tab, built when this fragment is constructed and reused on every visit. The
     * order must match tab1 to tab5 and the indices passed to setTab.
     */
    Fragment[] arrFragments = { HomeFragment.newInstance(), ProgramFragment.newInstance(), NewsFragment.newInstance()
    , SportPagerFragment.newInstance(), GamePagerFragment.newInstance()};

    /**
     * Highlighted icons, indexed like arrFragments; clearTab sets the inactive icons directly.
     */
    int[] arrIconActive = { R.drawable.home_tab, R.drawable.program_tab, R.drawable.news_tab
    , R.drawable.sport_tab, R.drawable.game_tab};

    public static MainFragment newInstance(){
        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checking connection

        networkStateReceiver = new NetworkStateReceiver();
        // Registered against the context here and unregistered in onDestroy, so the receiver lives
        // as long as the fragment, while this fragment listens to it only between onResume and
        // onPause.
        getContext().registerReceiver(networkStateReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main , container , false);
        ButterKnife.bind(this , view);
        return view;
    }

    /**
     * Screen width in pixels, written in onViewCreated. It stays 0 until a view is first created,
     * and because it is static, it holds the value from the most recently created instance.
     */
    public static int DEVICE_WIDTH;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        DEVICE_WIDTH = displaymetrics.widthPixels;

        // Both calls use the fields bound in onCreateView, so they must come after it.
        setToolbar();
        initView();

        onGetUserAndFavorite();
        // Hides the tab bar while the keyboard is open and shows it when the keyboard closes,
        // which also undoes a tab bar hidden by fullscreen().
        KeyboardVisibilityEvent.setEventListener(
                getActivity(),
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {

                        if(isOpen){
                            tabLayout.setVisibility(View.GONE);
                        }else{
                            tabLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * Each tab passes its own index and views to setTab; the index must match its place in
     * arrFragments and arrIconActive.
     */
    private void initView() {
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(0 , tab1 , image1 , text1);
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(1 , tab2 , image2 , text2);

            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(2 , tab3 , image3 , text3);
            }
        });
        tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(3 , tab4 , image4 , text4);
            }
        });
        tab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(4 , tab5 , image5 , text5);
            }
        });
    }

    public void goToTabSport(){
        // Acts like a tap on the fourth tab, index 3, and does nothing if that tab is already
        // selected.
        setTab(3 , tab4 , image4 , text4);
    }

    private void onGetUserAndFavorite() {
        // Favorites are fetched only from onSuccess, so no favorite request is made unless the
        // user load succeeds.
        UserManager.getInstance().onGetUser(getContext(), new UserManager.OnLoadListener() {
            @Override
            public void onSuccess() {
                onGetFavorite();
            }
        });
    }

    private void onGetFavorite() {
        FavoriteManager.getInstance().onGetFavorite();
    }

    /**
     * Returns all five tabs to the unselected look: not selected, white background, inactive icon
     * and light text. setTab calls it before it highlights one tab.
     */
    private void clearTab() {

        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        tab5.setSelected(false);
        tab1.setBackgroundResource(R.drawable.bg_tab_white);
        tab2.setBackgroundResource(R.drawable.bg_tab_white);
        tab3.setBackgroundResource(R.drawable.bg_tab_white);
        tab4.setBackgroundResource(R.drawable.bg_tab_white);
        tab5.setBackgroundResource(R.drawable.bg_tab_white);

        image1.setImageResource(R.drawable.home);
        image2.setImageResource(R.drawable.program);
        image3.setImageResource(R.drawable.news);
        image4.setImageResource(R.drawable.sport);
        image5.setImageResource(R.drawable.game);

        int color = GetColor.GetColor(getContext(), R.color.sliver_light);
        text1.setTextColor(color);
        text2.setTextColor(color);
        text3.setTextColor(color);
        text4.setTextColor(color);
        text5.setTextColor(color);
    }

    /**
     * The isSelected check guards the whole body, so tapping the current tab again does nothing.
     * Example: on a fresh view tabSelect is 0 but no tab is selected yet, so setTab(0, ...) still
     * runs and shows the home fragment.
     */
    private void setTab(int position, LinearLayout tab, ImageView imageTab, TextView textTab) {

        if(!tab.isSelected()) {
            clearTab();

            tabSelect = position;
            tab.setSelected(true);
            tab.setBackgroundResource(R.drawable.bg_tab_blue);
            imageTab.setImageResource(arrIconActive[tabSelect]);
            textTab.setTextColor(GetColor.GetColor(getContext(), R.color.white));

            // tabSelect is updated before this check, so even when NotConnect is shown,
            // networkAvailable later knows which tab to restore.
            if(!networkStateReceiver.isConnectingToInternet(getContext())){
                replaceFragment(new NotConnect());
            }else{
                replaceFragment(arrFragments[tabSelect]);
            }
        }

    }

    public void replaceFragment(){
        // Shows the home fragment without changing the tab styling or tabSelect.
        replaceFragment(arrFragments[0]);
    }

    public void replaceFragment( Fragment fragment) {

       // Each replacement is pushed onto the child back stack, so popping it restores the earlier
       // content, though the tab highlight is not restored with it.
       getChildFragmentManager().beginTransaction().replace(R.id.layout_main,
                                                            fragment).
                                                                addToBackStack(null).
                                                                commit();
    }

    public void refreshFragment( Fragment fragment) {

        // With the frame filled, the given fragment is detached and reattached, rebuilding its
        // view, only when its id equals the shown fragment's id; otherwise nothing happens. An
        // empty frame gets the home fragment instead.
        if(getChildFragmentManager().findFragmentById(R.id.layout_main) != null) {
            // This lookup uses the same child manager as the check above.
            Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.layout_main);
            if (currentFragment != null) {
                if (currentFragment.getId() == fragment.getId()) {
                    getChildFragmentManager().beginTransaction()
                            .detach(fragment)
                            .attach(fragment)
                            .commit();
                }
            }
        }else{
            replaceFragment();
        }

    }

    public void setSelectFragment(){

        // A simulated tap, so the home tab goes through setTab's full styling and network check.
        tab1.performClick();

    }

    public Fragment getSelectFragment(){
        // Returns the selected tab's fragment even while a NotConnect screen is the one actually
        // shown.
        return arrFragments[tabSelect];
    }

    public Fragment getHomeFragment() {
        return arrFragments[0];
    }

    private void setToolbar() {

        // Removes the toolbar's content insets and hides the left icon as INVISIBLE, so it still
        // takes up its space.
        toolbar.setContentInsetsAbsolute(0 , 0);
        ImageView menuLeft = (ImageView) toolbar.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) toolbar.findViewById(R.id.menu_right);
        menuLeft.setVisibility(View.INVISIBLE);

        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-in user whose token has expired is reloaded first and reaches the
                // profile only when the reload succeeds; a user who is not logged in goes to
                // login.
                if(UserManager.getInstance().isUserLogin()){
                    if(UserManager.getInstance().isTokenExpire()){
                        UserManager.getInstance().onGetUser(getContext(), new UserManager.OnLoadListener() {
                            @Override
                            public void onSuccess() {
                                goToProfile();
                            }
                        });
                    }else{
                        goToProfile();
                    }
                }else {
                    goToLogin();
                }

            }
        });

    }

    private void goToProfile() {
        startActivity(new Intent(getContext() , ProfileActivity.class));
    }

    private void goToLogin() {
        Intent intent = new Intent(getContext() , LoginActivity.class);
        // LOGOUT is set to true, and the flags clear the current task, so Back from login does not
        // return to this screen.
        intent.putExtra("LOGOUT" , true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                |Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);


    }

    public void fullscreen(){
        // fullscreenCancel reverses this by showing both bars again.
        tabLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
    }

    public void fullscreenCancel(){
        tabLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached only while resumed, so connectivity changes that happen while paused are not
        // acted on.
        networkStateReceiver.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        networkStateReceiver.removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        getContext().unregisterReceiver(networkStateReceiver);
    }

    @Override
    public void networkAvailable() {
        // The not-connected screens are taken off the back stack, so Back never shows one while
        // online; the tab's fragment is put in only when it is not already the one shown.
        FragmentManager manager = getChildFragmentManager();
        // Pops while the shown fragment is a NotConnect; a false result from popBackStackImmediate
        // ends the loop once the stack is empty. Example: with tab, NotConnect, NotConnect on the
        // stack it pops twice, leaving the tab fragment.
        while (manager.findFragmentById(R.id.layout_main) instanceof NotConnect && manager.popBackStackImmediate()) { }
        // Example: if the user switched tabs while offline, the pops can leave the old tab's
        // fragment showing, so the newly selected one is put in.
        if (manager.findFragmentById(R.id.layout_main) != arrFragments[tabSelect]) {
            replaceFragment(arrFragments[tabSelect]);
        }
    }

    @Override
    public void networkUnavailable() {
        // Each loss pushes a new NotConnect, so several can pile up; networkAvailable pops them
        // all.
        replaceFragment(new NotConnect());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects a fragment to be showing in the frame, since cFragment is used without a null
        // check.
        Fragment cFragment = getChildFragmentManager().findFragmentById(R.id.layout_main);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Forwards the result to every child fragment whose id matches the shown
                // fragment's id, which can include more than one fragment.
                if (cFragment.getId() == fragment.getId()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
