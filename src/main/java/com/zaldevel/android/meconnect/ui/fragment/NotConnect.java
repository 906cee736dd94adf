/*
 * Shows the not-connected screen: the fragment inflates view_not_connect and keeps no state of its
 * own.
 */
package com.zaldevel.android.meconnect.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevel.android.meconnect.ui.R;

public class NotConnect extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_not_connect, container, false);
    }
}
