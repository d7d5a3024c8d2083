/*
 * Fixed first page of the banner pager: it shows a bundled registration banner drawable and opens
 * RegisterVendorActivity when tapped. Unlike the vendor banners, it needs no arguments.
 */
package com.dalvavik.sosialbispoint.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.ui.activities.RegisterVendorActivity;

public class RegVendorBannerFragment extends Fragment {

    public RegVendorBannerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConstraintLayout regBannerCL1 = view.findViewById(R.id.regBannerCL1);
        ImageView regBannerIV1 = view.findViewById(R.id.regBannerIV1);

        // The image is a local drawable, so no vendor data or URL is involved; Glide.with(this)
        // binds the load to the fragment's lifecycle.
        Glide.with(this)
                .load(R.drawable.banner_reg)
                .into(regBannerIV1);

        regBannerCL1.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), RegisterVendorActivity.class);
            // getActivity() is read inside the click handler, so the fragment must still be
            // attached to an activity when it is tapped.
            getActivity().startActivity(intent);

        });
    }
}
