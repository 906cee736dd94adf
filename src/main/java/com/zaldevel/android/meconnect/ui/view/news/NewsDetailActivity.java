/*
 * Shows one news article. The launching intent's extras supply the id, category, title, time and
 * image URL, and those fill the header at once. loadContent then fetches the full body by id
 * through the shared HTTP service and renders it in a WebView. The fetched title and share link
 * are kept for the toolbar's share button, which does nothing until they arrive. A failed fetch
 * adds a reload view whose button cancels the request held in the call field and runs loadContent
 * again. onDestroy cancels that request and tears the WebView down.
 */
package com.zaldevel.android.meconnect.ui.view.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsDetailResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.manager.http.HttpService;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.user.LoginActivity;
import com.zaldevel.android.meconnect.ui.view.user.ProfileActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends CoolAppCompatActivity {


    /**
     * Article id from the "ID" extra; it selects the article to fetch and forms the analytics
     * screen path with _cat_id.
     */
    int _id;
    int _cat_id;
    /**
     * Header values from the extras. They are shown before the body loads, and the fetched
     * response never overwrites them.
     */
    String _title;
    String _time;
    String _image;

    Typeface fontBoldPPTV;

    Tracker mTracker;

    SharedPreferences sharedPreferences;

    ImageView newsImage;

    TextView newsTitle;
    TextView newsTime;

    WebView webView;

    LinearLayout contentLayout;
    ProgressBar progressBar;

    /**
     * Both stay null until a successful response sets them, and the share click checks both before
     * building an intent.
     */
    String shareTitle = null;
    String shareLink = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_news_detail);

        Global global = (Global) getApplication();
        mTracker = global.getDefaultTracker();

        sharedPreferences = getSharedPreferences("SAVE_PREFERENCES", Context.MODE_PRIVATE);


        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // the next line would throw. A missing int key reads as 0.
        Bundle bundle = getIntent().getExtras();
        _cat_id = bundle.getInt("CATEGORY_ID");
        _id = bundle.getInt("ID");
        _title = bundle.getString("TITLE");
        _time = bundle.getString("TIME");
        _image = bundle.getString("IMAGE");


        // Get font
        fontBoldPPTV = MainActivity.FONT_PPTV_BOLD;

        // setToolbar reads fontBoldPPTV for the title, so it has to run after the font is assigned
        // above.
        setToolbar();

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        newsTitle = (TextView) findViewById(R.id.news_title);
        newsTime = (TextView) findViewById(R.id.news_time);
        newsImage = (ImageView) findViewById(R.id.news_image);

        webView = (WebView) findViewById(R.id.web_view);
        // JavaScript must stay enabled because the body ends with an inline script that resizes
        // media and strips non-breaking spaces.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Raises text zoom above the current value by the web_zoom resource. For example, a
            // default of 100 plus a resource value of 20 gives 120 percent.
            webSettings.setTextZoom(webSettings.getTextZoom() + getResources().getInteger(R.integer.web_zoom));
        }

        newsTitle.setText(_title);
        newsTime.setText(_time);
        newsTitle.setTypeface(fontBoldPPTV);
        newsTime.setTypeface(MainActivity.FONT_PPTV);

        // The placeholder image shows while the header image loads and also replaces it if the
        // load fails.
        Glide.with(getApplicationContext())
                .load(_image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(newsImage);

        // This runs last because the callbacks touch progressBar and webView, which must already
        // be found.
        loadContent();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // With category 3 and id 42 the screen name is "/news/3/42". It is sent on every resume,
        // so returning to this screen records another view.
        mTracker.setScreenName("/news/" + _cat_id + "/" + _id);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // webView is nulled in onDestroy, and this check skips the WebView calls in that case.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Starts an async fetch of the article by _id and stores it in the call field, so cancel sites
     * can reach the latest request. A success renders the page, and an HTTP error or an
     * uncancelled failure adds a reload view.
     */
    private void loadContent() {
        progressBar.setVisibility(View.VISIBLE);
        HttpService apiService = HttpManager.getInstance().getService();
        // Kept in a field so a reload tap and onDestroy can cancel the request in flight.
        call = apiService.onGetNewsDetail(_id);
        call.enqueue(new Callback<NewsDetailResultDao>() {
            @Override
            public void onResponse(Call<NewsDetailResultDao> call, Response<NewsDetailResultDao> response) {
                // The spinner is hidden for both successful and error responses.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The body and its result are used without null checks, so a successful
                    // response is expected to carry both.
                    NewsDetailResultDao dao = response.body();

                    shareTitle = dao.getResult().getTitle();
                    shareLink = dao.getResult().getShareLink();

                    // The script is appended after the content so the elements exist when it runs.
                    // It stretches images, iframes and tables to full width, sets image height to
                    // auto, and removes &nbsp; entities from every paragraph.
                    final String CSS_STYLE = "<script>var img = document.querySelectorAll(\"img\");\n" +
                            "            var h = 0;\n" +
                            "            for (i = 0; i < img.length; i++) {\n" +
                            "                img[i].style.width = \"100%\";\n" +
                            "                img[i].style.height = \"auto\";\n" +
                            "            }\n" +
                            "            \n" +
                            "            var iframe = document.querySelectorAll(\"iframe\");\n" +
                            "            for (i = 0; i < iframe.length; i++) {\n" +
                            "                iframe[i].style.width = \"100%\";\n" +
                            "            }\n" +
                            "            \n" +
                            "var p = document.querySelectorAll('p');\n" +
                            "\t        for (i = 0; i < p.length; i++) {\n" +
                            "                // /p[i].innerHTML = \"\";\n" +
                            "                var str = p[i].innerHTML;\n" +
                            "\n" +
                            "                p[i].innerHTML = str.replace(/&nbsp;/g, '');\n" +
                            "            } " +
                            "            var table = document.querySelectorAll(\"table\");\n" +
                            "            for (i = 0; i < table.length; i++) {\n" +
                            "                table[i].style.width = \"100%\";\n" +
                            "            }" +
                            "</script>";


                    // This local shadows the _title field. It holds the article excerpt in a div
                    // that is placed above the main content.
                    String _title = "<div>" + dao.getResult().getExcerpt() + "</div>";

                    String content = _title + dao.getResult().getContent();

                    // The HTML wrapper sets a device-width viewport and declares an @font-face
                    // from the app's asset folder, named by the font_chuan_pim_x string. The body
                    // uses that font.
                    String data = "<html><head>" +
                            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                            "<style type=\"text/css\">@font-face { font-family: 'newFont'; src: url('file:///android_asset/" + getString(R.string.font_chuan_pim_x) + "'); }" +
                            "body { font-family: 'newFont'; }</style></head><body>" + content + CSS_STYLE + "</body></html>";
                    // An empty base URL and history URL are passed. The page is given as UTF-8
                    // HTML.
                    webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                } else {
                    // A non-2xx response shows the reload view and toasts the raw error body. If
                    // reading that body throws IOException, it is only logged.
                    setViewReload();
                    try {
                        Toast.makeText(getApplicationContext(), response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsDetailResultDao> call, Throwable t) {
                // A cancelled call comes from a reload tap or onDestroy. Returning early avoids a
                // toast and a stray reload view, and the spinner is left for the next load to
                // manage.
                if (call.isCanceled()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                setViewReload();
            }
        });
    }

    /**
     * Holds only the most recent request, because each loadContent overwrites it.
     */
    private Call<NewsDetailResultDao> call;

    private void setViewReload() {
        // Passing null keeps the notice text from the reload layout.
        setViewReload(null);
    }

    private void setViewReload(String msg) {

        // Each call inflates a new reload view and adds it to contentLayout. The button of each
        // view removes only that view.
        final View viewReload = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_reload, null);
        TextView textNotice = (TextView) viewReload.findViewById(R.id.text_notice);
        Button btnReload = (Button) viewReload.findViewById(R.id.btn_reload);
        if (msg != null) {
            textNotice.setText(msg);
        }
        textNotice.setTypeface(MainActivity.FONT_PPTV);
        btnReload.setTypeface(MainActivity.FONT_PPTV);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view removes itself before the fetch restarts. A new failure then adds a
                // fresh reload view rather than stacking onto this one.
                contentLayout.removeView(viewReload);
                // Cancelling the previous call makes its onFailure see isCanceled and return
                // without side effects.
                if (call != null) {
                    call.cancel();
                }
                loadContent();
            }
        });
        contentLayout.addView(viewReload);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Zero insets let the custom toolbar children span the full toolbar width.
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView menuTitle = (TextView) toolbar.findViewById(R.id.ment_title);
        ImageView menuLeft = (ImageView) toolbar.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) toolbar.findViewById(R.id.menu_right);

        menuTitle.setTypeface(fontBoldPPTV);
        menuTitle.setText("NEWS");
        menuRight.setImageResource(R.drawable.ic_share);
        menuRight.setColorFilter(GetColor.GetColor(getApplicationContext(), R.color.color_main));

        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareTitle != null && shareLink != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The shared text is the title, a newline, then the link, offered through the
                    // system chooser.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + " \n " + shareLink);
                    startActivity(Intent.createChooser(sendIntent, "Share to.."));
                }
            }
        });

        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView menuRight_2 = (ImageView) toolbar.findViewById(R.id.menu_right_2);
        menuRight_2.setImageResource(R.drawable.icon_profile);
        menuRight_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user with an expired token is refreshed through UserManager first,
                // and the profile opens only in onSuccess. Any other logged-in user opens the
                // profile directly, and a logged-out user goes to login.
                if (UserManager.getInstance().isUserLogin()) {
                    if (UserManager.getInstance().isTokenExpire()) {
                        UserManager.getInstance().onGetUser(NewsDetailActivity.this, new UserManager.OnLoadListener() {
                            @Override
                            public void onSuccess() {
                                startActivity(new Intent(NewsDetailActivity.this, ProfileActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(NewsDetailActivity.this, ProfileActivity.class));
                    }
                } else {
                    startActivity(new Intent(NewsDetailActivity.this, LoginActivity.class));
                }

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause is invoked through reflection. Lookup or access failures are ignored,
        // and so is any exception thrown by onPause itself, which arrives wrapped in
        // InvocationTargetException.
        try {
            Class
                    .forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException cnfe) {
        } catch (NoSuchMethodException nsme) {
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps callbacks from reaching views once the activity is gone.
        if (call != null) {
            call.cancel();
        }
        // The article is replaced by a blank page before loading stops and the clients are cleared
        // and the WebView destroyed. Nulling the field makes the onResume guard skip it.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

}
