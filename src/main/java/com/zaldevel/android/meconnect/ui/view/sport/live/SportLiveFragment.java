/*
 * Plays a live sport channel and runs a chat room for it under the player. Playback is a chain of
 * calls: a delayed runnable requests a key with the user's access token, that key fetches stream
 * details, and initPlayer loads them with a pre-roll ad. Chat runs alongside it: connectChat
 * reuses a cached chat key from SharedPreferences or fetches a new one, then a SocketCluster
 * client connects, authenticates with the key, subscribes to channelName and feeds history and new
 * messages into SportChatAdapter. The handler, sc, channel, channelName and the disConnect, isSend
 * and preLast flags are shared between UI callbacks and socket callbacks, and onDisConnect is the
 * one place that cancels pending socket runnables.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.longtailvideo.jwplayer.JWPlayerSupportFragment;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.Ad;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.meta.Metadata;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.ChatChannelDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.ChatHistoryDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.ChatResult;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.KeyResultDao;
import com.zaldevel.android.meconnect.ui.view.user.LoginActivity;
import com.zaldevel.android.meconnect.ui.view.user.ProfileActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONValue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import socketcluster.io.socketclusterandroidclient.ISocketCluster;
import socketcluster.io.socketclusterandroidclient.SocketCluster;

public class SportLiveFragment extends Fragment implements ISocketCluster {
    private static String TAG = "SportLiveFragment";
    /**
     * Name of the SharedPreferences file that caches chat keys. Each channel has its own key entry
     * and expiry entry.
     */
    public static String PREF_NAME = "chat";
    /**
     * Every lookup tests channel == 1, so channel 1 uses the _1 entries and any other channel
     * number uses the _2 entries.
     */
    private static String PREF_KEY_CHAT_1 = "KEY_CHAT_1";
    private static String PREF_KEY_EXPIRE_1 = "EXPIRE_1";
    private static String PREF_KEY_CHAT_2 = "KEY_CHAT_2";
    private static String PREF_KEY_EXPIRE_2 = "EXPIRE_2";
    /**
     * These fields are assigned by SportLiveFragment$$ViewBinder during ButterKnife.bind in
     * onCreateView, so none of them can be used before that call.
     */
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSocketState)
    TextView tvSocketState;
    @BindView(R.id.tvAlertChat)
    TextView tvAlertChat;
    @BindView(R.id.etMsg)
    EditText etMsg;
    @BindView(R.id.contentContainer)
    FrameLayout contentContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvMoreChat)
    TextView tvMoreChat;
    @BindView(R.id.tvReconnect)
    TextView tvReconnect;
    @BindView(R.id.layoutStatus)
    FrameLayout layoutStatus;
    @BindView(R.id.btnReConnect)
    Button btnReConnect;
    private SportChatAdapter adapter;
    private UserManager userManager;
    private JWPlayerSupportFragment jwPlayerFragment;
    private JWPlayerView playerView;
    /**
     * True while the last list row is visible, as set by the scroll listener. setNewMassage reads
     * it to decide whether an incoming message should move the list to the end.
     */
    private boolean preLast;
    /**
     * Ad tag used for the pre-roll in initPlayer: adsSport1 for channel 1 and adsSport2 for any
     * other channel.
     */
    String adsSport1 = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/NETWORK_CODE/preroll_live3&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
    String adsSport2 = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/NETWORK_CODE/preroll_live4&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
    /**
     * Set in onPause and cleared in onResume. If stream metadata arrives while this is true, the
     * player is paused.
     */
    boolean isStop = false;
    /**
     * Set by onDisConnect and cleared just before connecting. If a connect callback arrives after
     * a disconnect was requested, socketClusterDidConnect closes the socket instead of
     * authenticating.
     */
    private boolean disConnect = false;
    /**
     * Set when the user sends. setNewMassage then treats the next channel message as the reply to
     * that send: it scrolls to it instead of showing the more-chat label, and resets the flag.
     */
    private boolean isSend = false;
    int countChatConnect = 0;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Stream details stored by onGetStreamInfo. initPlayer reads its URL and token, so it must be
     * set before initPlayer runs.
     */
    private StreamResultDao streamResultDao;
    /**
     * Chat key, either rebuilt from the cached preference or taken from the server response.
     * socketClusterDidConnect sends it in the authentication event.
     */
    private KeyResultDao chatKeyDao;

    /**
     * Passes an empty arguments bundle; the channel is read from the host activity's intent extras
     * in onCreate instead.
     */
    public static SportLiveFragment newInstance() {
        SportLiveFragment fragment = new SportLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SportLiveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, channel keeps its default of 1. A non-null bundle without a "channel"
        // entry makes getInt return 0, which selects the second key set, API key and ad tag.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            channel = bundle.getInt("channel");
        }
        // After recreation the saved name is used; otherwise it is built from channel, e.g.
        // channel 2 gives "chat-stadium/2/5".
        if (savedInstanceState != null) {
            channelName = savedInstanceState.getString("channelName");
        } else {
            channelName = getChannelName(channel);
        }
        // The handler, user manager and socket client are created here, before onViewCreated,
        // because connectChat and the delayed play step there depend on them.
        handler = new Handler();
        initUser();
        initSocket();
    }

    private void initUser() {
        userManager = UserManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sport_live_playing, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pins portrait before the player exists. Both null checks in lockFullScreen skip on this
        // first call, so only the orientation changes.
        lockFullScreen();
        // The preferences and editor must exist before connectChat, which reads and writes the
        // cached chat key through them.
        sharedPreferences = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Chat starts only for a loaded user, because connectChat takes the access token from this
        // user.
        if (userManager.getUserDao() != null) {
            connectChat();
        }
        setToolbar(view);
        // init runs after connectChat, but connectChat either posts the socket connect with a
        // delay or waits for a network reply. Either way, the adapter and listeners exist before
        // the connect step runs.
        init();
        hideBtnMoreChat();
        // Starts the key, stream and player chain 1.5 seconds later on the main handler. onDestroy
        // removes this runnable if the fragment is destroyed first.
        handler.postDelayed(playRunnable, 1500);
    }


    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        // Reports the screen as "/sport/" followed by the channel number, e.g. "/sport/2".
        Global.getInstance().setAnalyticSetScreenName("/sport/" + channel);
    }

    @Override
    public void onPause() {
        super.onPause();
        isStop = true;

    }


    private void setToolbar(View view) {
        // The left icon closes the host activity. The right icon opens the profile for a logged-in
        // user, refreshing the user first when the token has expired, and sends anyone else to
        // login.
        toolbar.setContentInsetsAbsolute(0, 0);
        ImageView menuLeft = (ImageView) view.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) view.findViewById(R.id.menu_right);
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userManager.isUserLogin()) {
                    if (userManager.isTokenExpire()) {
                        // The profile opens only after the refresh reports success.
                        userManager.onGetUser(getContext(), new UserManager.OnLoadListener() {
                            @Override
                            public void onSuccess() {
                                goToProfile();
                            }
                        });
                    } else {
                        goToProfile();
                    }
                } else {
                    goToLogin();
                }
            }
        });
    }

    /**
     * Main-thread handler for the delayed play, connect and subscribe runnables; it is created in
     * onCreate.
     */
    Handler handler;

    private void init() {
        // Input stays disabled until setHistoryChat receives the chat history.
        etMsg.setEnabled(false);
        btnSend.setEnabled(false);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is not sent. The text goes out as a msg.push event and nothing is
                // added to the list locally; the list grows only from channel events in
                // setNewMassage.
                if (!TextUtils.isEmpty(etMsg.getText().toString())) {
                    isSend = true;
                    sc.emitEvent("msg.push", etMsg.getText().toString());
                    etMsg.setText("");
                }
            }
        });
        adapter = new SportChatAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row closes the keyboard. Turning focusable off and then
                // focusable-in-touch-mode on takes focus away from the input without blocking
                // later taps on it.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                etMsg.setFocusable(false);
                etMsg.setFocusableInTouchMode(true);
            }
        });
        //hide btn more chat notify
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 14 visible out of 15 gives 10 + 5 = 15, which equals the
                // total, so the list counts as scrolled to the bottom.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    preLast = true;
                    hideBtnMoreChat();

                } else {

                    preLast = false;
                }

            }
        });
        tvMoreChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting position getCount() moves the list to its end, then the label fades
                // out.
                listView.setSelection(adapter.getCount());
                hideBtnMoreChat();
            }
        });
        // Three views lead to onReconnect: the reconnect label, the alert text and the reconnect
        // button.
        tvReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReconnect();
            }
        });
        layoutStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                etMsg.setFocusable(false);
                etMsg.setFocusableInTouchMode(true);
            }
        });
        tvAlertChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReconnect();
            }
        });
        btnReConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReconnect();
            }
        });
    }

    private void showBtnMoreChat() {
        // Only alpha changes, so the label keeps its layout space and its click listener even
        // while faded out.
        tvMoreChat.animate().setDuration(300).alpha(1.0f).start();
    }

    private void hideBtnMoreChat() {
        tvMoreChat.animate().setDuration(300).alpha(0.0f).start();

    }

    private void goToProfile() {
        startActivity(new Intent(getContext(), ProfileActivity.class));
    }

    private void goToLogin() {
        // Opens login in a cleared task with the LOGOUT extra set to true, so this screen does not
        // stay behind it.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("LOGOUT", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Channel number from the intent extras. The value 1 selects the _1 preference keys, the first
     * API key and adsSport1; any other value selects the second set.
     */
    int channel = 1;

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            onGetKeyDrm();
        }

    };


    /**
     * Needs a loaded user for the access token; without one it sends the user to login.
     * onViewCreated guards only connectChat, not this call. On success it chains into
     * onGetStreamInfo; every retry button restarts from this step.
     */
    private void onGetKeyDrm() {
        if (userManager.getUserDao() == null) {
            goToLogin();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        HttpManager.getInstance().getService().onGetKeyDrm(userManager.getUserDao().getResult().getAccessToken(), channel, Utils.getInstance().getDeviceId())
                .enqueue(new Callback<KeyResultDao>() {
                    @Override
                    public void onResponse(Call<KeyResultDao> call, Response<KeyResultDao> response) {
                        progressBar.setVisibility(View.GONE);
                        // The result is used only while the fragment is visible, so a reply that
                        // arrives after the screen is gone is dropped.
                        if (response.isSuccessful()) {
                            if (isVisible()) {
                                onGetStreamInfo(response.body());
                            }
                        } else {
                            if (isVisible()) {
                                try {
                                    // On an error response the body text goes to
                                    // Utils.ConnectErrorMessage. The activity is also closed when
                                    // response.code() equals 1.
                                    Utils.ConnectErrorMessage(getContext(), response.errorBody().string());
                                    if (response.code() == 1) {
                                        getActivity().finish();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<KeyResultDao> call, Throwable t) {
                        if (isVisible()) {
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            // On a network failure the dialog's cancel button closes the activity.
                            AlertDialog.Builder alertDialog = new AlertDialogCustom()
                                    .AlertDialogCustom(getContext(), getString(R.string.error_title), "\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e25\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e01\u0e32\u0e23\u0e16\u0e48\u0e32\u0e22\u0e17\u0e2d\u0e14\u0e2a\u0e14 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48", true);
                            alertDialog.setPositiveButton("ลองใหม่", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onGetKeyDrm();
                                }
                            });
                            alertDialog.setNegativeButton(R.string.btn_cancle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   getActivity().finish();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });

    }

    /**
     * Second step of the play chain. It requests stream details using a channel-specific API key
     * and the key from onGetKeyDrm, stores them and starts the player; every failure dialog's
     * retry returns to onGetKeyDrm, not to this step.
     */
    private void onGetStreamInfo(final KeyResultDao body) {
        progressBar.setVisibility(View.VISIBLE);
        // Channel 1 uses api_key_live_sport_1 and any other channel uses api_key_live_sport_2.
        HttpManager.getInstance().getService().onGetLiveSport("mobile", channel == 1 ? getString(R.string.api_key_live_sport_1) : getString(R.string.api_key_live_sport_2), body.getResult().getKey())
                .enqueue(new Callback<StreamResultDao>() {
                    @Override
                    public void onResponse(Call<StreamResultDao> call, Response<StreamResultDao> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            if (isVisible()) {
                                streamResultDao = response.body();
                                initPlayer();
                            }
                        } else {
                            if (isVisible()) {
                                AlertDialog.Builder alertDialog = new AlertDialogCustom()
                                        .AlertDialogCustom(getContext(), getString(R.string.error_title), "\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e25\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e01\u0e32\u0e23\u0e16\u0e48\u0e32\u0e22\u0e17\u0e2d\u0e14\u0e2a\u0e14 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48", true);
                                alertDialog.setPositiveButton("ลองใหม่", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onGetKeyDrm();
                                    }
                                });
                                alertDialog.setNegativeButton(R.string.btn_cancle, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                    }
                                });
                                alertDialog.show();
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<StreamResultDao> call, Throwable t) {
                        // The spinner is hidden even when the fragment is no longer visible,
                        // before the dialog check.
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        if (isVisible()) {
                            AlertDialog.Builder alertDialog = new AlertDialogCustom()
                                    .AlertDialogCustom(getContext(), getString(R.string.error_title), "\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e25\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e01\u0e32\u0e23\u0e16\u0e48\u0e32\u0e22\u0e17\u0e2d\u0e14\u0e2a\u0e14 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48", true);
                            alertDialog.setPositiveButton("ลองใหม่", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onGetKeyDrm();
                                }
                            });
                            alertDialog.setNegativeButton(R.string.btn_cancle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });
    }


    /**
     * Resizes the video area to 16:9, then loads the stream into the child player fragment with a
     * pre-roll ad and a token header and starts playback.
     */
    private void initPlayer() {
        // Posted so it runs after layout, once the measured width is known. Example: width 1080
        // gives height 1080 * 9 / 16 = 607 by integer division.
        contentContainer.post(new Runnable() {
            @Override
            public void run() {
                int widthSize = View.MeasureSpec.getSize(contentContainer.getMeasuredWidth());
                int newHeight = widthSize * 9 / 16;
                contentContainer.setLayoutParams(new LinearLayout.LayoutParams(widthSize, newHeight));
            }
        });
        // The player is looked up among child fragments, so the inflated layout must contain a
        // fragment with id playerFragment.
        jwPlayerFragment = (JWPlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.playerFragment);
        playerView = jwPlayerFragment.getPlayer();
        // The first metadata unlocks rotation and fullscreen. If the fragment has been paused by
        // then, playback is paused as well.
        playerView.addOnMetaListener(new VideoPlayerEvents.OnMetaListener() {
            @Override
            public void onMeta(Metadata metadata) {
                unLockFullScreen();
                if (isStop) {
                    playerView.onPause();
                }
            }
        });

        String path = streamResultDao.getStreamInfo().getURL();

        // The schedule holds a single pre-roll break from the IMA source, with the tag chosen by
        // channel.
        Ad ad = new Ad(AdSource.IMA, channel == 1 ? adsSport1 : adsSport2);
        AdBreak adBreak = new AdBreak("pre", ad);
        LinkedList<AdBreak> schedule = new LinkedList<AdBreak>();
        schedule.add(adBreak);
        Map<String, String> httpHeaders = new HashMap<>();
        // The stream token travels as a "token" HTTP header on the player's requests for this
        // item.
        httpHeaders.put("token", streamResultDao.getStreamInfo().getToken());

        PlaylistItem playItem = new PlaylistItem.Builder()
                .file(path)
                .adSchedule(schedule)
                .httpHeaders(httpHeaders)
                .build();
        playerView.load(playItem);
        playerView.play();
        // Keeps the screen on while the player view is shown.
        playerView.setKeepScreenOn(true);
    }

    /**
     * Gets a chat key and then connects the socket. A cached key is reused only while the current
     * time is before its stored expiry; otherwise the cache entries are cleared and a new key is
     * requested with the user's access token.
     */
    private void connectChat() {
        tvAlertChat.setText("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d...");
        // A missing expiry reads as 0, which is always in the past, so no cached entry counts as
        // expired.
        long expireTime = sharedPreferences.getLong(channel == 1 ? PREF_KEY_EXPIRE_1 : PREF_KEY_EXPIRE_2, 0);
        if (System.currentTimeMillis() < expireTime) {
            String key = sharedPreferences.getString(channel == 1 ? PREF_KEY_CHAT_1 : PREF_KEY_CHAT_2, null);
            // An unexpired expiry with no stored key falls through to a fresh request without
            // clearing anything.
            if (key != null) {
                chatKeyDao = new KeyResultDao();
                chatKeyDao.getResult().setKey(key);
                onSocketConnect();
                return;
            }
        } else {
            // The expired key and its expiry are removed together before a new key is requested.
            editor.remove(channel == 1 ? PREF_KEY_CHAT_1 : PREF_KEY_CHAT_2);
            editor.remove(channel == 1 ? PREF_KEY_EXPIRE_1 : PREF_KEY_EXPIRE_2);
            editor.apply();
        }

        HttpManager.getInstance().getService().onGetKeyChat(userManager.getUserDao().getResult().getAccessToken(), channel)
                .enqueue(new Callback<KeyResultDao>() {
                    @Override
                    public void onResponse(Call<KeyResultDao> call, Response<KeyResultDao> response) {
                        if (response.isSuccessful()) {
                            //get data
                            chatKeyDao = response.body();
                            //save key in sharePreference
                            editor.putString(channel == 1 ? PREF_KEY_CHAT_1 : PREF_KEY_CHAT_2, chatKeyDao.getResult().getKey());
                            // The expiry is the current time plus expireIn seconds in
                            // milliseconds, e.g. expireIn 3600 stores now + 3,600,000.
                            editor.putLong(channel == 1 ? PREF_KEY_EXPIRE_1 : PREF_KEY_EXPIRE_2, System.currentTimeMillis() + chatKeyDao.getResult().getExpireIn() * 1000);
                            editor.apply();
                            //get Connect SocketCluster
                            onSocketConnect();
                        } else {
                            tvAlertChat.setText("\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e25\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e41\u0e0a\u0e17");
                            AlertDialog.Builder alertDialog = new AlertDialogCustom()
                                    .AlertDialogCustom(getContext(), getString(R.string.error_title), "\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e25\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e41\u0e0a\u0e17 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48", true);
                            // Retry reruns connectChat, which checks the cache again. Cancel
                            // leaves chat idle with the error text shown.
                            alertDialog.setPositiveButton("ลองใหม่", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    connectChat();
                                }
                            });
                            alertDialog.setNegativeButton(R.string.btn_cancle, null);
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<KeyResultDao> call, Throwable t) {
                        t.printStackTrace();
                        tvAlertChat.setText("\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e25\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e41\u0e0a\u0e17");
                        AlertDialog.Builder alertDialog = new AlertDialogCustom()
                                .AlertDialogCustom(getContext(), getString(R.string.error_title), "\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e25\u0e1e\u0e25\u0e32\u0e14\u0e43\u0e19\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e41\u0e0a\u0e17 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48", true);
                        // Same retry and cancel behaviour as an error response; the stack trace is
                        // printed first.
                        alertDialog.setPositiveButton("ลองใหม่", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                connectChat();
                            }
                        });
                        alertDialog.setNegativeButton(R.string.btn_cancle, null);
                        alertDialog.show();
                    }
                });

    }

    /**
     * Background task that installs a process-wide Authenticator answering with "P" plus the user
     * id and the stream password. It then opens and connects to the stream URL and, on the main
     * thread, starts the player if the fragment is still visible.
     */
    private class onConnect extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication("P" + userManager.getUserDao().getResult().getUserInfoDao().getUserId(), streamResultDao.getStreamInfo().getPassword().toCharArray());
                }
            });

            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(streamResultDao.getStreamInfo().getURL()).openConnection();
                c.setUseCaches(false);

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                c.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Always returns null; onPostExecute ignores the value and only calls initPlayer.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isVisible()) {
                initPlayer();
            }
        }

    }


    @Override
    public void onDestroy() {
        // Removes the pending play step and closes the socket, whose pending connect and subscribe
        // steps onDisConnect also cancels, before the fragment goes away.
        handler.removeCallbacks(playRunnable);
        onDisConnect();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps channelName across recreation; onCreate reads it back from this key.
        outState.putString("channelName", channelName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Leaves fullscreen, stops rotation from entering fullscreen and pins portrait. Each player
     * call is skipped while the player is not yet set.
     */
    private void lockFullScreen() {
        if (playerView != null) {
            playerView.setFullscreen(false, false);
        }
        if (jwPlayerFragment != null) {
            jwPlayerFragment.setFullscreenOnDeviceRotate(false);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Lets rotation follow the sensor and makes the player enter fullscreen; it is called from the
     * first metadata event.
     */
    private void unLockFullScreen() {
        if (jwPlayerFragment != null) {
            jwPlayerFragment.setFullscreenOnDeviceRotate(true);
            jwPlayerFragment.onFullscreen(true);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }


    /**
     * Handles chat.start. It enables input, shows the list, replaces the adapter data with the
     * parsed history and moves to the end; an empty history leaves the alert text visible with a
     * different message.
     */
    private void setHistoryChat(String data) {
        tvAlertChat.setText("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e42\u0e2b\u0e25\u0e14\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21...");
        btnSend.setEnabled(true);
        etMsg.setEnabled(true);
        listView.setVisibility(View.VISIBLE);
        Gson gson = new Gson();

        ChatResult dao = gson.fromJson(data, ChatResult.class);
        adapter.setDao(dao);
        adapter.notifyDataSetChanged();
        //load more scroll to end
        listView.setSelection(adapter.getCount());
        if (adapter.getCount() != 0) {
            tvAlertChat.setVisibility(View.GONE);
        } else {
            tvAlertChat.setText("ไม่มีข้อความ");
            tvAlertChat.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles an event on the chat channel. Action "user" carries the online count, e.g. count 12
     * shows "online: 12". Any other action appends a history row, creating an empty history first
     * if none has arrived yet.
     */
    private void setNewMassage(String data) {
        Gson gson = new Gson();
        ChatChannelDao dao = gson.fromJson(data, ChatChannelDao.class);
        if (dao.getAction().equals("user")) {
            tvSocketState.setText(String.format("online: %s", dao.getCount()));
        } else {
            ChatResult chatResult;
            if (adapter.getDao() == null) {
                chatResult = new ChatResult();
                List<ChatHistoryDao> historyDaoList = new ArrayList<>();
                chatResult.setHistory(historyDaoList);
            } else {
                chatResult = adapter.getDao();
            }
            chatResult.getHistory().add(new ChatHistoryDao(dao.getAction(), dao.getMsg(), dao.getTimestamp(), dao.getUser()));
            adapter.setDao(chatResult);
            adapter.notifyDataSetChanged();
            // For a message the user did not just send, the more-chat label appears, and the list
            // jumps to the end only if it was already at the bottom.
            if (!isSend) {
                showBtnMoreChat();
                if (preLast)
                    listView.setSelection(adapter.getCount());
            }

            // After a send, the list selects position count - 1, the newest row, and the flag is
            // reset so later messages are treated normally.
            if (isSend) {
                isSend = false;
                listView.setSelection(adapter.getCount() - 1);
            }

            tvAlertChat.setVisibility(View.GONE);

        }
    }

    /**
     * The name has the fixed form "chat-stadium/<channel>/5". It is both the subscription name and
     * the event name matched in socketClusterReceivedEvent.
     */
    private String getChannelName(int channel) {
        return "chat-stadium" + "/" + channel + "/" + 5;
    }

    String channelName;
    SocketCluster sc;

    /**
     * Creates a fresh client with this fragment as its delegate. onReconnect calls this again, so
     * each reconnect uses a new client.
     */
    private void initSocket() {
        sc = new SocketCluster("io.sportchat.example/chat", "443", true, getActivity());
        sc.setDelegate(this);
    }

    /**
     * Clears disConnect right before connecting, so a connect callback after this point goes on to
     * authentication.
     */
    Runnable connectSocketRunnable = new Runnable() {
        @Override
        public void run() {
            disConnect = false;
            sc.connect();
        }
    };

    private void onSocketConnect() {
        tvAlertChat.setText("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d...");
        // The connect runs 300 ms later on the handler, and onDisConnect can still cancel it
        // during that window.
        handler.postDelayed(connectSocketRunnable, 300);
    }

    /**
     * Hides the error views, disconnects the current client, then builds a new client and
     * schedules its connect only if a client already existed.
     */
    private void onReconnect() {
        tvAlertChat.setVisibility(View.GONE);
        btnReConnect.setVisibility(View.GONE);
        onDisConnect();
        if (sc != null) {
            initSocket();
            onSocketConnect();
        }
    }

    /**
     * Cancels any pending connect and subscribe steps. It then sets disConnect before
     * unsubscribing and disconnecting, so a connect callback still in flight closes itself.
     */
    private void onDisConnect() {
        handler.removeCallbacks(connectSocketRunnable);
        handler.removeCallbacks(subscribeRunnable);
        if (sc != null) {
            disConnect = true;
            sc.unsubscribeFromChannel(channelName);
            sc.disconnect();

        }
    }

    /**
     * Posted by onAuth after a successful authentication reply; onDisConnect removes it if it has
     * not run yet.
     */
    Runnable subscribeRunnable = new Runnable() {
        @Override
        public void run() {
            sc.subscribeToChannel(channelName);
        }
    };

    /**
     * A true status schedules the channel subscription; false shows the alert text and
     * disconnects. A reply without a boolean status throws JSONException, which is only printed,
     * leaving the socket connected but unsubscribed.
     */
    private void onAuth(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.getBoolean("status")) {
                handler.post(subscribeRunnable);
            } else {
                tvAlertChat.setText("\u0e21\u0e35\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14 \u0e41\u0e15\u0e30\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48");
                tvAlertChat.setVisibility(View.VISIBLE);
                onDisConnect();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles chat.limitation by hiding the list, showing the alert text and disconnecting. Chat
     * comes back only when the user taps the alert text or a reconnect control.
     */
    private void onLimitUser() {
        tvAlertChat.setText("\u0e43\u0e0a\u0e49\u0e44\u0e14\u0e49\u0e44\u0e21\u0e48\u0e40\u0e01\u0e34\u0e19 5 \u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e01\u0e31\u0e19");
        tvAlertChat.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        onDisConnect();
    }


    /**
     * The payload is parsed with json-simple and cast to String, so each handler receives a JSON
     * string. chat.start, chat.limitation, the channel name and authentication each go to their
     * own handler, and any other name is ignored.
     */
    @Override
    public void socketClusterReceivedEvent(String name, String data) {
        logError("ReceivedEvent " + name + " || " + data);
        if (name != null) {
            String x = (String) JSONValue.parse(data);
            if (name.equals("chat.start")) {
                setHistoryChat(x);
            } else if (name.equals("chat.limitation")) {
                onLimitUser();
            } else if (name.equals(channelName)) {
                setNewMassage(x);
            } else if (name.equals("authentication")) {
                onAuth(x);
            }
        } else {
            // With no event name, data is compared with channelName; any other value, or a missing
            // history, triggers a reconnect.
            if (!data.equals(channelName) || adapter.getDao() == null) {
                onReconnect();
            }
        }


    }

    @Override
    public void socketClusterChannelReceivedEvent(String name, String data) {
        logError("socketClusterChannelReceivedEvent " + name + " data: " + data);
    }

    /**
     * If a disconnect was requested while connecting, the new socket is closed. Otherwise the
     * three handled events are registered before the key is sent in an authentication event.
     */
    @Override
    public void socketClusterDidConnect() {
        logError("SocketCluster Connect");
        if (disConnect) {
            sc.disconnect();
        } else {
            sc.registerEvent("authentication");
            sc.registerEvent("chat.start");
            sc.registerEvent("chat.limitation");
            tvSocketState.setText("Chat Connect");
            // The payload is built by concatenation with single quotes, e.g. key K on channel 2
            // gives {'token':'K','channel':'2','mobile':'android'}.
            sc.emitEvent("authentication", "{'token':'" + chatKeyDao.getResult().getKey() + "','channel':'" + channel + "','mobile':'android'}");
        }

    }

    /**
     * Only the status label changes; a disconnect reported here does not start a reconnect.
     */
    @Override
    public void socketClusterDidDisconnect() {
        logError("socketCluster Disconnect");
        tvSocketState.setText("Chat Disconnect");
    }


    @Override
    public void socketClusterOnError(String error) {
        logError("socketCluster Error: " + error);
        tvSocketState.setText("Chat Error");
        onDisConnect();
        onError();

    }

    private void onError() {
        listView.setVisibility(View.GONE);
        tvAlertChat.setVisibility(View.VISIBLE);
        btnReConnect.setVisibility(View.VISIBLE);
        tvAlertChat.setText("\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14");
    }

    @Override
    public void socketClusterOnKickOut() {
        logError("socketCluster KickOut");
        tvSocketState.setText("Chat OnKickOut");
    }

    @Override
    public void socketClusterOnSubscribe() {
        logError("socketCluster Subscribe");
        tvSocketState.setText("Chat OnSubscribe");
    }

    @Override
    public void socketClusterOnSubscribeFail() {
        logError("socketCluster SubscribeFail");
        tvSocketState.setText("Chat OnSubscribeFail");
    }

    @Override
    public void socketClusterOnUnsubscribe() {
        logError("socketCluster Unsubscribe");
        tvSocketState.setText("Chat OnUnsubscribe");
    }


    private void logError(String msg) {
    }
}
