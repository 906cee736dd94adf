/*
 * Loads one gallery picture's medium address into an ImageView built in code.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryDao;

import org.parceler.Parcels;

/**
 * One picture of a gallery, whole.
 */
public class SportGalleryPreviewFragment extends Fragment {

    public static SportGalleryPreviewFragment newInstance(SportGalleryDao dao) {
        SportGalleryPreviewFragment f = new SportGalleryPreviewFragment();
        Bundle args = new Bundle();
        // SportGalleryDao is not Parcelable itself, so Parcels.wrap puts it in its Parceler
        // wrapper; onCreateView unwraps it from the same key.
        args.putParcelable("dao", Parcels.wrap(dao));
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SportGalleryDao dao = Parcels.unwrap(getArguments().getParcelable("dao"));
        ImageView imageView = new ImageView(inflater.getContext());
        // Glide.with(this) ties the load to this fragment's lifecycle, pausing or clearing it as
        // the fragment stops or is destroyed. The placeholder shows until the picture is ready.
        Glide.with(this).load(dao.getMedium()).placeholder(R.drawable.placeholder).into(imageView);
        return imageView;
    }
}
