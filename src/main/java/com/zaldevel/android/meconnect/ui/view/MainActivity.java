package com.zaldevel.android.meconnect.ui.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.Font;

/**
 * The older generation's main screen: it shows MainFragment (the tabs) and lays the tutorials
 * over it. It holds the typefaces the screens use.
 */
public class MainActivity extends AppCompatActivity {

    public static Typeface FONT_PPTV;
    public static Typeface FONT_PPTV_BOLD;

    private FrameLayout frameLayout;
    private View torView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FONT_PPTV = Font.getFontPPTV();
        FONT_PPTV_BOLD = Typeface.create(FONT_PPTV, Typeface.BOLD);
        frameLayout = (FrameLayout) findViewById(android.R.id.content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MainFragment.newInstance())
                    .commit();
        }
    }

    public View getTorView() {
        return torView;
    }

    public void setTutorialView(int layoutId) {
        setTutorialView(layoutId, null);
    }

    /**
     * Lays the tutorial layout over the screen, as LoginActivity does; its btn_skip closes it and
     * then calls listener, if any.
     */
    public void setTutorialView(int layoutId, final View.OnClickListener listener) {
        if (torView != null) {
            frameLayout.removeView(torView);
        }
        torView = LayoutInflater.from(this).inflate(layoutId, frameLayout, false);
        Button btnSkip = (Button) torView.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(torView);
                torView = null;
                if (listener != null) listener.onClick(v);
            }
        });
        // Swallow clicks so they don't reach the screen underneath
        torView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        frameLayout.addView(torView);
    }
}
