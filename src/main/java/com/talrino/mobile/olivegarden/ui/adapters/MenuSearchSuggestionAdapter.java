/*
 * Turns a list of menu items into suggestion rows that show each item's name, description,
 * calories and image. getView reuses a recycled row or inflates a new one and caches its child
 * views in a ViewHolder tag. mappingDataToView then fills those views from the item at that
 * position. Outside the search page, the part of the name that matches the filter text is shown
 * bold and green. On the search page the name stays plain, and the description and calories are
 * hidden. Images load through Picasso, with a default drawable when the item has no image URL.
 */
package com.talrino.mobile.olivegarden.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItem;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class MenuSearchSuggestionAdapter extends BaseAdapter {

    private static final String TAG = MenuSearchSuggestionAdapter.class.getSimpleName();

    private Context mContext;
    private List<MenuItem> mSuggestionMenu;
    /**
     * When true, rows show a plain name and the image, with the description and calories hidden.
     */
    private boolean mFromSearchPage;
    /**
     * Matched without regard to case against each name to find the highlighted range, and it must
     * be non-null because mappingDataToView lowercases it for every row.
     */
    private String mFilteredString;

    /**
     * Holds the child views of one inflated row, so a recycled row does not need findViewById
     * again.
     */
    private class ViewHolder {
        private TextView menuName, menuDescription, menuCalories;
        private ImageView menuImageView;
    }

    public MenuSearchSuggestionAdapter(final Context context,
            final List<MenuItem> list,
            final boolean fromSearchPage,
            String filteredString) {
        this.mSuggestionMenu = list;
        this.mContext = context;
        mFromSearchPage = fromSearchPage;
        mFilteredString = filteredString;
    }

    @Override
    public int getCount() {
        return this.mSuggestionMenu.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.mSuggestionMenu.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // A ViewHolder keeps references to children views
        ViewHolder viewHolder;
        View view;
        // A null convertView means there is no row to recycle; inflating with attachToRoot false
        // leaves attaching to the list itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.adapter_suggestion_menu, parent, false);
            viewHolder.menuImageView =
                    view.findViewById(R.id.menu_suggestion_image_preview);
            viewHolder.menuName = view.findViewById(R.id.menu_name);
            viewHolder.menuDescription = view.findViewById(R.id.menu_description);
            viewHolder.menuCalories = view.findViewById(R.id.menu_calories);

            view.setTag(viewHolder);
        } else { // view already defined, retrieve view holder
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // An IllegalStateException while binding is only logged, and the row is still returned
        // with whatever it already showed.
        try {
            mappingDataToView(viewHolder, (MenuItem) getItem(position), view, position);
        } catch (IllegalStateException e) {
            LOG.e(TAG, "Error: ", e);
        }
        return view;
    }

    private void mappingDataToView(ViewHolder viewHolder, MenuItem menuItem, View view,
            final int position) {

        final String menuName = menuItem.getName();

        // Both strings are lowercased with Locale.US so the match ignores case whatever the device
        // locale is; for example, name "Chicken Alfredo" with filter "alf" gives start 8 and end
        // 11, which highlights "Alf", while an empty filter gives 0 and 0.
        int startIndex = menuName.toLowerCase(Locale.US).indexOf(mFilteredString.toLowerCase(Locale.US));
        int endIndex = startIndex + mFilteredString.length();

        // Without a match there is no range to style, and the search page never highlights.
        if (startIndex == -1 || mFromSearchPage) {
            viewHolder.menuName.setText(menuName);
        } else {
            Spannable spannable = new SpannableString(menuName);
            ColorStateList greenColorStateList = mContext.getResources().
                    getColorStateList(R.color.green_color_text);
            // The null family and the -1 size keep the TextView's own font and size, so only the
            // bold style and the green colour change.
            TextAppearanceSpan textAppearanceSpan =
                    new TextAppearanceSpan(null, Typeface.BOLD, -1, greenColorStateList, null);

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // edge of the match.
            spannable.setSpan(textAppearanceSpan, startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.menuName.setText(spannable);
        }

        // Description
        String description = menuItem.getLongDescription();
        if(description != null){
            try {
                Whitelist whitelist = Whitelist.simpleText();
                // The stored description is URL-decoded first, which turns "%20" and "+" into
                // spaces; Jsoup then strips it down to simple text tags before Html.fromHtml
                // renders those tags.
                String decodedDesc = URLDecoder.decode(description,"UTF-8");
                viewHolder.menuDescription.setText(Html.fromHtml(Jsoup.clean(decodedDesc, whitelist)));
            } catch (UnsupportedEncodingException e) {
                Log.e("ERROR", "a unsupported encoding exception was thrown", e);
            }
        }

        //Search open
        if (mFromSearchPage) {
            // These views are never made visible again, which holds because mFromSearchPage is
            // fixed for the adapter's whole life.
            viewHolder.menuCalories.setVisibility(View.GONE);
            viewHolder.menuDescription.setVisibility(View.GONE);
        }

        //Load the Menu item image or the default image
        if (!CommonUtils.isEmptyTextOrNull(menuItem.getMobileAppLargeImage())) {
            Picasso.with(mContext).load(menuItem.getMobileAppLargeImage())
                    .placeholder(R.drawable.default_images_grid_menu)
                    .into(viewHolder.menuImageView);
            viewHolder.menuImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // Cancelling any pending load on this recycled ImageView stops an earlier item's image
            // from arriving on top of the default.
            Picasso.with(mContext).cancelRequest(viewHolder.menuImageView);
            viewHolder.menuImageView.setImageResource(R.drawable.default_images_grid_menu);
            viewHolder.menuImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // The accessibility text is the name followed by talk_menu_navigating formatted with that
        // same name.
        view.setContentDescription(menuItem.getName() + ", " + String
                .format(mContext.getString(R.string.talk_menu_navigating), menuItem.getName()));
    }
}
