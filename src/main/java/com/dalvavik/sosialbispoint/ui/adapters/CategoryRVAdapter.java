/*
 * Binds a list of categories to RecyclerView cards, each showing the category name and an image
 * loaded through a Glide RequestManager supplied by the caller. Tapping a card opens the next
 * screen with a scene transition. Top-level categories open the subcategory list, and when
 * isSubCategory is set a tap opens the company list instead. The hosting context is used both to
 * inflate rows and to start activities, and it must be a BaseActivity so the transition options
 * can be built.
 */
package com.dalvavik.sosialbispoint.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.model.Category;
import com.dalvavik.sosialbispoint.ui.activities.BaseActivity;
import com.dalvavik.sosialbispoint.ui.activities.CompanyListActivity;
import com.dalvavik.sosialbispoint.ui.activities.SubCategoryActivity;

import java.util.List;

public class CategoryRVAdapter extends RecyclerView.Adapter<CategoryRVAdapter.CatViewHolder> {

    /**
     * Layout resource for each row, chosen by the caller so one adapter can serve different card
     * layouts; it must contain item_layout, category_name and category_image.
     */
    private int mResource;
    private List<Category> mCategories;
    private Context mContext;
    /**
     * Fixed at construction; it selects which activity a tap opens and which extras that activity
     * receives.
     */
    private boolean isSubCategory;
    private RequestManager requestManager;

    public CategoryRVAdapter(List<Category> categories, Context context, boolean isSubCategory, int resource,
                             RequestManager requestManager) {
        this.mCategories = categories;
        this.mContext = context;
        this.mResource = resource;
        this.isSubCategory = isSubCategory;
        this.requestManager = requestManager;
    }

    @Override
    public CatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        return new CatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CatViewHolder holder, int position) {
        final Category cat = mCategories.get(position);

        holder.mTextView.setText(cat.getCategory_name());

        requestManager
                .load(cat.getImage_url())
                .into(holder.mImageView);

        addItemOnClickListener(holder, cat);
    }

    private void addItemOnClickListener(CatViewHolder holder, final Category cat) {
        holder.mItemLayout.setOnClickListener(view -> {
            Intent intent; ActivityOptionsCompat options;
            // Subcategory rows pass both sub_category_id and category_id, while top-level rows
            // pass only category_id; in either branch the title is the tapped category's name.
            if (isSubCategory) {
                intent = new Intent(mContext, CompanyListActivity.class);
                intent.putExtra("sub_category_id", cat.getSub_category_id());
                intent.putExtra("category_id", cat.getCategory_id());
                intent.putExtra("title", cat.getCategory_name());

                // The cast requires mContext to be a BaseActivity; any other Context throws
                // ClassCastException when a card is tapped.
                options = ActivityOptionsCompat.makeSceneTransitionAnimation((BaseActivity) mContext);

            } else {

                intent = new Intent(mContext, SubCategoryActivity.class);
                intent.putExtra("category_id", cat.getCategory_id());
                intent.putExtra("title", cat.getCategory_name());

                options = ActivityOptionsCompat.makeSceneTransitionAnimation((BaseActivity) mContext);
            }

            // start the new activity
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // Code to run on devices running Jelly Bean or later
                mContext.startActivity(intent, options.toBundle());
            } else {
                // Code to run on devices running older Android versions
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception, so onBindViewHolder is never
        // reached with no data.
        return mCategories == null ? 0 : mCategories.size();
    }

    /**
     * Each holder looks up its three views once, when it is created, so binding a row does not
     * repeat findViewById.
     */
    class CatViewHolder extends RecyclerView.ViewHolder {
        CardView mItemLayout;
        TextView mTextView;
        ImageView mImageView;

        CatViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.category_image);
            mTextView = itemView.findViewById(R.id.category_name);
            mItemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
