/*
 * Shows companies as cards with an image, a name and the distance to the user, and routes two
 * kinds of taps back into the app. Tapping the card asks the hosting CompanyListActivity to zoom
 * to that company. Tapping the button opens CompanyDetailsActivity with the company id. Outside
 * test mode the button only does this if shared preferences record a Facebook or Google login;
 * otherwise a dialog offers to open the activity's drawer. The context passed in must therefore be
 * a CompanyListActivity.
 */
package com.dalvavik.sosialbispoint.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.model.Company;
import com.dalvavik.sosialbispoint.ui.activities.CompanyDetailsActivity;
import com.dalvavik.sosialbispoint.ui.activities.CompanyListActivity;
import com.dalvavik.sosialbispoint.util.AppPref;
import com.dalvavik.sosialbispoint.util.CalculationStuff;
import com.dalvavik.sosialbispoint.util.Constants;

import java.util.List;

public class CompanyRVAdapter extends RecyclerView.Adapter<CompanyRVAdapter.ViewHolder> {

    private List<Company> companyList;
    private Context mContext;
    private int mResource;
    private RequestManager requestManager;

    public CompanyRVAdapter(List<Company> companyList, Context context, int resource, RequestManager requestManager) {
        this.companyList = companyList;
        this.mContext = context;
        this.mResource = resource;
        this.requestManager = requestManager;

        // The list must be non-null: its size is read here and again in getItemCount.
        Log.i("SIZE", "companyList.size : " + companyList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than mContext; the caller's row layout must
        // hold all five itemCom views.
        View view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int p) {
        final Company c = companyList.get(p);

        requestManager
                .load(c.getImage())
                .into(holder.itemComCIV1);

        holder.itemComTV2.setText(companyList.get(p).getCompany_name());

        String distance;
        // Distances above 1000 are divided by 1000 and shown in km, rounded to two places. Values
        // of 1000 or less stay in metres, rounded to a whole number, so exactly 1000 reads as
        // metres. CalculationStuff.round does the rounding in both cases.
        if (c.getDistanceToUser() > 1000)
            distance = CalculationStuff.round(c.getDistanceToUser() / 1000, 2) + " km";
        else distance = CalculationStuff.round(c.getDistanceToUser(), 0) + "m";

        holder.itemComTV3.setText(distance);

        // Card taps never open the details screen; they pass the company to the activity's
        // zoomToCompany.
        holder.itemComCV1.setOnClickListener(view ->  ((CompanyListActivity)mContext).zoomToCompany(c));

        // Copy of the bound index; the click handler looks up companyList at this index when it is
        // tapped, not when the row is bound.
        final int position = p;

        holder.itemComIB1.setOnClickListener(view -> {

            // Login state is read from shared preferences again on every tap, so a login made
            // after binding is seen without rebinding the row.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
            boolean isFbLoggedIn = sharedPreferences.getBoolean(Constants.LOGIN_STATUS_FACEBOOK,false);
            boolean isGgLoggedIn = sharedPreferences.getBoolean(Constants.LOGIN_STATUS_GOOGLE,false);

            // Test mode skips the login check and opens the details screen directly.
            if (AppPref.getInstance(mContext).isInTestMode()) {
                Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                intent.putExtra("VENDOR_ID", companyList.get(position).getId());
                mContext.startActivity(intent);

            } else {
                // Either provider's flag is enough; both default to false when they were never
                // stored.
                if (!isFbLoggedIn && !isGgLoggedIn) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Please log in to continue.");
                    // Ok hands control to the activity's drawer(); Cancel only dismisses the
                    // dialog.
                    builder.setPositiveButton("Ok", (dialogInterface, i) -> ((CompanyListActivity)mContext).drawer());
                    builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
                        //cancel
                    });

                    builder.create().show();

                } else {

                    Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                    intent.putExtra("VENDOR_ID", companyList.get(position).getId());
                    mContext.startActivity(intent);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return companyList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView itemComCV1;
        ImageView itemComCIV1;
        TextView itemComTV2;
        TextView itemComTV3;
        ImageButton itemComIB1;

        ViewHolder(View itemView) {
            super(itemView);

            itemComCV1 = itemView.findViewById(R.id.itemComCV1);
            itemComCIV1 = itemView.findViewById(R.id.itemComCIV1);
            itemComIB1 = itemView.findViewById(R.id.itemComIB1);
            itemComTV2 = itemView.findViewById(R.id.itemComTV2);
            itemComTV3 = itemView.findViewById(R.id.itemComTV3);

        }
    }
}
