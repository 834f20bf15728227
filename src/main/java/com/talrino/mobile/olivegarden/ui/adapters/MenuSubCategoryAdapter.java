/*
 * Turns a list of sub-categories into browse rows with a title, a dine-in info label, a favourite
 * icon and an image. The constructor copies the given list, or starts empty for null, so later
 * changes to the caller's list do not reach the adapter. getView reuses rows through
 * MenuLandingViewHolder, decides whether the row is the favourites entry and whether to show the
 * info label, then calls mappingDataToView for the title, image and accessibility text. A
 * sub-category with a null or empty id counts as the favourites entry: it shows the favourite
 * icon, never the dine-in label, and gets a fixed favourites image when it has no mobile image
 * URL.
 */
package com.talrino.mobile.olivegarden.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SubCategory;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MenuSubCategoryAdapter extends BaseAdapter {

    private static final String TAG = MenuSubCategoryAdapter.class.getSimpleName();

    private List<SubCategory> mSubCategoryList;
    private Context mContext;

    public MenuSubCategoryAdapter(Context context, List<SubCategory> subCategories) {
        mContext = context;
        // The copy means the contents change only through this adapter, and a null list gives
        // getCount a result of 0 instead of failing.
        mSubCategoryList = subCategories != null ? new ArrayList<>(subCategories) : new ArrayList<SubCategory>();
    }

    @Override
    public Object getItem(int i) {
        return mSubCategoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public int getCount() {
        return mSubCategoryList.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        MenuLandingViewHolder viewHolder;
        // Without a recycled row, a new one is inflated and its child views are cached in the tag
        // for later reuse.
        if (convertView == null) {
            viewHolder = new MenuLandingViewHolder();
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.menu_sub_category_item, viewGroup, false);
            viewHolder.subCategoryTitle = view.findViewById(R.id.menu_name);
            viewHolder.subCategoryInfo = view.findViewById(R.id.menu_info);
            viewHolder.subCategoryMenuImage = view.findViewById(R.id.menu_image_preview);
            viewHolder.favIcon = view.findViewById(R.id.fav_icon);
            view.setTag(viewHolder);
        } else { // view already defined, retrieve view holder
            viewHolder = (MenuLandingViewHolder) convertView.getTag();
            view = convertView;
        }
        try {
            viewHolder.subCategory = (SubCategory) getItem(i);
            // An empty or null id marks the favourites entry, and the flag is kept on the holder
            // next to the bound sub-category.
            viewHolder.isMyFavorite = CommonUtils.isEmptyTextOrNull(viewHolder.subCategory.getId());
            if (viewHolder.isMyFavorite) {
                viewHolder.favIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.favIcon.setVisibility(View.GONE);
            }
            // The info label appears only for non-favourite sub-categories marked dine-in only;
            // both branches set visibility so a recycled row never keeps the previous row's state.
            if (!viewHolder.isMyFavorite && viewHolder.subCategory.isDineInOnly()) {
                 viewHolder.subCategoryInfo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subCategoryInfo.setVisibility(View.GONE);
            }
            mappingDataToView(viewHolder, viewHolder.subCategory, view, i);
        } catch (IllegalStateException e) {
            LOG.e(TAG, "Error: ", e);
        }
        return view;
    }

    private void mappingDataToView(final MenuLandingViewHolder viewHolder,
            final SubCategory subCategory, final View view, final int position) {
        viewHolder.subCategoryTitle.setText(subCategory.getName());
        // The image is chosen in this order: the mobile image URL, then the favourites drawable
        // for an empty id, then the general image URL, then the default drawable; for example, id
        // "12" with no mobile URL but an image URL loads that URL behind the grid placeholder.
        if (!CommonUtils.isEmptyTextOrNull(subCategory.getMobileAppImageURL())) {
            Picasso.with(mContext).load(subCategory.getMobileAppImageURL())
                    .placeholder(R.drawable.new_default_images_browse_menu)
                    .into(viewHolder.subCategoryMenuImage);
            viewHolder.subCategoryMenuImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // A recycled row may still be loading the image of the sub-category bound before it.
            Picasso.with(mContext).cancelRequest(viewHolder.subCategoryMenuImage);
            if (CommonUtils.isEmptyTextOrNull(subCategory.getId())) {
                viewHolder.subCategoryMenuImage.setImageResource(R.drawable.fav_img);
                viewHolder.subCategoryMenuImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (!CommonUtils.isEmptyTextOrNull(subCategory.getImageURL())) {
                Picasso.with(mContext).load(subCategory.getImageURL())
                        .placeholder(R.drawable.default_images_grid_menu)
                        .into(viewHolder.subCategoryMenuImage);
                viewHolder.subCategoryMenuImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                viewHolder.subCategoryMenuImage
                        .setImageResource(R.drawable.new_default_images_browse_menu);
                // Only the bare default image is centred; every other case stretches the image
                // with FIT_XY.
                viewHolder.subCategoryMenuImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        // The accessibility text is the name followed by talk_menu_navigating formatted with the
        // name.
        view.setContentDescription(subCategory.getName() + ", " + String
                .format(mContext.getString(R.string.talk_menu_navigating), subCategory.getName()));
    }

    /**
     * Stored as the row's tag: the cached child views plus the sub-category last bound to the row
     * and whether it is the favourites entry.
     */
    private static class MenuLandingViewHolder {

        private TextView subCategoryTitle;
        private TextView subCategoryInfo;
        private ImageView subCategoryMenuImage;
        private ImageView favIcon;
        private SubCategory subCategory;
        private boolean isMyFavorite;
    }
}
