/*
 * Shows one news article on screen. onCreate unwraps the NewsDao passed under the "dao" extra and
 * fills the title, time and cover image from it. It then sets up the WebView, and loadContent
 * requests the full article by its news id through the shared HTTP service. On success, the
 * response's excerpt and content are wrapped in an HTML page with an asset font and a layout
 * script, then loaded into the WebView. On an error status or a failure, a reload view is added to
 * contentLayout, and its button retries. The pending request is kept in a field so that onStop can
 * cancel it, and onResume restarts it if that cancelled load never finished.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news;

import android.annotation.SuppressLint;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsDao;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsDetailResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.manager.http.HttpService;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.user.LoginActivity;
import com.zaldevel.android.meconnect.ui.view.user.ProfileActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SportNewsDetailActivity extends CoolAppCompatActivity {
    SharedPreferences sharedPreferences;
    ImageView newsImage;
    TextView newsTitle, newsTime;
    WebView webView;
    ProgressBar progressBar;
    LinearLayout contentLayout;
    Tracker mTracker;
    /**
     * Article summary received from the launching intent. Its news id drives the detail request,
     * and its title, publish time and cover image fill the header.
     */
    private NewsDao dao;
    /**
     * Latest detail request. It is cancelled in onStop and before a manual retry, and onResume
     * checks it to restart an interrupted load.
     */
    private Call<NewsDetailResultDao> call;
    Typeface fontBoldPPTV;
    /**
     * Both stay null until a successful detail response sets them, so the share button does
     * nothing before that.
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
        sharedPreferences = getSharedPreferences("SAVE_PREFERENCES", MODE_PRIVATE);


        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras holding a Parceler-wrapped NewsDao under "dao";
        // every later use of dao depends on it.
        dao = Parcels.unwrap(bundle.getParcelable("dao"));

        // Must be assigned before setToolbar, which applies this typeface to the toolbar title.
        fontBoldPPTV = MainActivity.FONT_PPTV_BOLD;

        setToolbar();

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        newsTitle = (TextView) findViewById(R.id.news_title);
        newsTime = (TextView) findViewById(R.id.news_time);
        newsImage = (ImageView) findViewById(R.id.news_image);

        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds the web_zoom integer resource to the current text zoom, only on KitKat and
            // later; if web_zoom were 10 and the zoom 100, text would render at 110 percent.
            webSettings.setTextZoom(webSettings.getTextZoom() + getResources().getInteger(R.integer.web_zoom));
        }

        newsTitle.setText(dao.getTitle());
        newsTime.setText(Utils.getDateTime(dao.getPublish()));
        newsTitle.setTypeface(fontBoldPPTV);
        newsTime.setTypeface(MainActivity.FONT_PPTV);

        // Glide caches the cover on disk and shows the placeholder drawable both while loading and
        // when loading fails.
        Glide.with(getApplicationContext()).load(dao.getCoverImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(newsImage);

        // Runs last because the request callback uses webView, progressBar and contentLayout,
        // which are assigned above.
        loadContent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // A cancelled call with the progress bar still visible means onStop stopped the request
        // before any result arrived. onFailure returns early on cancel without hiding the bar, so
        // the load is restarted here. A finished or failed load hides the bar and is not repeated.
        if (call != null && call.isCanceled() && progressBar.getVisibility() == View.VISIBLE) {
            loadContent();
        }
    }


    private void loadContent() {
        // Stays visible until onResponse or a non-cancelled onFailure hides it.
        progressBar.setVisibility(View.VISIBLE);

        HttpService service = HttpManager.getInstance().getService();
        // Replaces the field so that a later cancel in onStop or a retry targets this newest
        // request.
        call = service.onGetNewsDetail(dao.getNewsId());
        call.enqueue(new Callback<NewsDetailResultDao>() {
            @Override
            public void onResponse(Call<NewsDetailResultDao> call, Response<NewsDetailResultDao> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // From here, this local dao shadows the activity's field and holds the
                    // response body.
                    NewsDetailResultDao dao = response.body();

                    shareTitle = dao.getResult().getTitle();
                    shareLink = dao.getResult().getShareLink();

                    // The script is appended after the article markup so it runs once those
                    // elements exist. It stretches every img, iframe and table to full width,
                    // gives images auto height so they keep their proportions, and removes &nbsp;
                    // entities from each paragraph's HTML.
                    String script = "<script>" +
                            "var img = document.querySelectorAll(\"img\");\n" +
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
                            "            }             " +
                            "var table = document.querySelectorAll(\"table\");\n" +
                            "            for (i = 0; i < table.length; i++) {\n" +
                            "                table[i].style.width = \"100%\";\n" +
                            "            }" +
                            "</script>";

                    // The excerpt gets its own div, placed ahead of the article content.
                    String contents = "<div>" + dao.getResult().getExcerpt() + "</div>" + dao.getResult().getContent();

                    // The page adds a viewport tag sized to the device width, plus an @font-face
                    // rule that loads the asset file named by font_chuan_pim_x and applies it to
                    // the body.
                    contents = new StringBuffer().append("<html>")
                            .append("<head>")
                            .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
                            .append("<style type=\"text/css\">@font-face { font-family: 'newFont'; " + "src: url('file:///android_asset/" + getString(R.string.font_chuan_pim_x) + "'); }" + "body { font-family: 'newFont'; }")
                            .append("</style></head><body>")
                            .append(contents)
                            .append(script)
                            .append("</body></html>")
                            .toString();

                    // The article HTML comes from the response string; the WebView only renders
                    // it, with empty base and history URLs.
                    webView.loadDataWithBaseURL("", contents, "text/html", "UTF-8", "");

                } else {
                    // On a non-2xx status, the reload view is offered and the raw error body text
                    // is shown as a toast.
                    setViewReload();
                    try {
                        // Reading the error body can throw IOException, which is only printed,
                        // leaving the reload view in place without a toast.
                        Toast.makeText(getApplicationContext(), response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsDetailResultDao> call, Throwable t) {
                // Cancellation from onStop or from a retry lands here. Returning before hiding the
                // progress bar is what lets onResume detect an unfinished load.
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
     * Passing null keeps the notice text defined in the view_reload layout.
     */
    private void setViewReload() {
        setViewReload(null);
    }

    private void setViewReload(String msg) {
        final View viewReload = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_reload, null);
        TextView textNotice = (TextView) viewReload.findViewById(R.id.text_notice);
        Button btnReload = (Button) viewReload.findViewById(R.id.btn_reload);

        if (msg != null) {
            textNotice.setText(msg);
        }
        textNotice.setTypeface(MainActivity.FONT_PPTV);
        btnReload.setTypeface(MainActivity.FONT_PPTV);

        // A retry removes this reload view, cancels any outstanding call and starts a fresh load.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.removeView(viewReload);

                if (call != null) {
                    // Cancelling the old call makes its onFailure return early, so it cannot hide
                    // the progress bar or add another reload view during the new attempt.
                    call.cancel();
                }
                loadContent();

            }
        });
        contentLayout.addView(viewReload);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the in-flight request when the activity leaves the screen; onResume restarts it if
        // no result had arrived.
        if (call != null) {
            call.cancel();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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
                // Sharing works only after a successful load has set both values.
                if (shareTitle != null && shareLink != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // Shared text is the title, then a space, newline and space, then the link.
                    share.putExtra(Intent.EXTRA_TEXT, shareTitle + " \n " + shareLink);
                    startActivity(Intent.createChooser(share, "Share to.."));
                }

            }
        });

        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView menuRight2 = (ImageView) toolbar.findViewById(R.id.menu_right_2);
        menuRight2.setImageResource(R.drawable.icon_profile);
        menuRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login. Logged-in users with an expired token first have
                // their user reloaded through UserManager.onGetUser, and the profile opens only on
                // success. Everyone else opens the profile directly.
                if (UserManager.getInstance().isUserLogin()) {
                    if (UserManager.getInstance().isTokenExpire()) {
                        UserManager.getInstance().onGetUser(SportNewsDetailActivity.this, new UserManager.OnLoadListener() {
                            @Override
                            public void onSuccess() {
                                startActivity(new Intent(SportNewsDetailActivity.this, ProfileActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(SportNewsDetailActivity.this, ProfileActivity.class));
                    }
                } else {
                    startActivity(new Intent(SportNewsDetailActivity.this, LoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Calls WebView.onPause through reflection and ignores every reflection exception. A
        // missing method, or an exception thrown inside onPause, leaves the activity pausing
        // normally.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);

        } catch (ClassNotFoundException cnfe) {

        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }
    }


}
