/*
 * Shows one vendor's banner image and reacts to taps on it. The vendor arrives as a Parcelable
 * argument read in onCreate, which runs before onViewCreated loads the image and sets the click
 * handler. A registered vendor opens CompanyDetailsActivity. Any other vendor's URL is opened in a
 * browser picked from a chooser.
 */
package com.dalvavik.sosialbispoint.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.model.Vendor;
import com.dalvavik.sosialbispoint.ui.activities.CompanyDetailsActivity;

import java.util.Objects;

public class BannerFragment extends Fragment {

    /**
     * Set only from the "VENDOR" argument; without arguments it stays null, and the view code
     * expects a vendor to be present.
     */
    private Vendor vendor;

    public BannerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vendor = getArguments().getParcelable("VENDOR");
        } else {
            vendor = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConstraintLayout bannerCL1 = view.findViewById(R.id.bannerCL1);
        ImageView bannerIV1 = view.findViewById(R.id.bannerIV1);

        // Glide.with(this) ties the image load to this fragment's lifecycle.
        Glide.with(this)
                .load(vendor.getBannerImage())
                .into(bannerIV1);

        bannerCL1.setOnClickListener(view1 -> {
            if (vendor.isRegistered()) {
                Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);

                intent.putExtra("VENDOR", vendor);
                // The id goes alongside the parcel under VENDOR_ID, the same extra key
                // CompanyRVAdapter uses when opening CompanyDetailsActivity.
                intent.putExtra("VENDOR_ID", vendor.getId());
                Objects.requireNonNull(getActivity()).startActivity(intent);

            } else {

                // open the vendor's site through a browser chooser
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                viewIntent.setData(Uri.parse(vendor.getVendorURL()));
                Intent chooserIntent = Intent.createChooser(viewIntent, "Select a browser");
                // The check runs on the plain view intent, not the chooser; if no app can handle
                // the URL, the tap does nothing.
                if(viewIntent.resolveActivity(Objects.requireNonNull(getActivity()).getPackageManager()) != null) {
                    getActivity().startActivity(chooserIntent);

                }

            }
        });
    }

}
