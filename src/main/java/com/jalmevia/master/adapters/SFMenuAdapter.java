/*
 * Fills a grid of menu cells, one per SFModule, each showing a label and a round icon whose
 * background is tinted with the brand's primary color. When a module has no display name, getView
 * looks for a string resource named by convention, trying module_display_name_<name> and then that
 * name plus "s". The icon comes from one of three places: an http URL, a drawable named after the
 * image path, or a default from mMenuImageMap keyed by the module_name_ string resource ID.
 * Anything that can't be resolved falls back to a transparent color. Cell views are recycled
 * through a MenuViewHolder kept as the view's tag.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.util.SFUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SFMenuAdapter extends SFBaseAdapter {

    View vMenuItem = null;
    private MenuViewHolder menuViewHolder;
    private List<SFModule> mModules;
    private Activity _activity;

    /**
     * Maps module-name string resource IDs to default icon drawables. Because the keys are
     * resource IDs rather than text, a module name must first be resolved to its module_name_
     * resource ID. Lists and rosters share one icon, and pages and external link share another.
     */
    private static final Map<Integer, Integer> mMenuImageMap = initMenuImageMap();

    private static Map<Integer, Integer> initMenuImageMap() {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(R.string.module_name_events, R.drawable.events_cutout);
        map.put(R.string.module_name_rewards, R.drawable.rewards_cutout);
        map.put(R.string.module_name_fancam, R.drawable.fancam_cutout);
        map.put(R.string.module_name_leaders, R.drawable.leaders_cutout);
        map.put(R.string.module_name_offers, R.drawable.offers_cutout);
        map.put(R.string.module_name_social_feed, R.drawable.social_cutout);
        map.put(R.string.module_name_fanpoll, R.drawable.fanpoll_cutout);
        map.put(R.string.module_name_account, R.drawable.account_cutout);
        map.put(R.string.module_name_pages, R.drawable.fanguide_cutout);
        map.put(R.string.module_name_lists, R.drawable.rosters_cutout);
        map.put(R.string.module_name_rosters, R.drawable.rosters_cutout);
        map.put(R.string.module_name_external_link, R.drawable.fanguide_cutout);
        map.put(R.string.module_name_faq, R.drawable.faq_cutout);
        map.put(R.string.module_name_tm_presence, R.drawable.tickets_cutout);
        map.put(R.string.module_name_qr_reader, R.drawable.qrcode_cutout);
        return Collections.unmodifiableMap(map);
    }

    public SFMenuAdapter(Activity context, List<SFModule> modulesList) {
        super(context);
        _activity = context;
        mModules = modulesList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell brings back its holder through getTag; a new cell is inflated and given
        // a holder holding its image and text views.
        vMenuItem = convertView;

        if (vMenuItem == null) {
            menuViewHolder = new MenuViewHolder();
            vMenuItem = _activity.getLayoutInflater().inflate(R.layout.grid_item_menu, parent, false);
            menuViewHolder.menuImageView = vMenuItem.findViewById(R.id.menuImageView);
            menuViewHolder.menuTextView = vMenuItem.findViewById(R.id.menuTextView);
            vMenuItem.setTag(menuViewHolder);
        } else {
            menuViewHolder = (MenuViewHolder) vMenuItem.getTag();
        }

        SFModule module = (SFModule) getItem(position);

        String modulename = module.getModuleName();

        String displayName = module.getDisplayName();
        // getIdentifier returns 0 when no resource matches. For a module named "event" with no
        // display name, the code tries module_display_name_event first, then
        // module_display_name_events. The singular wins if both exist, and if neither exists the
        // label is empty.
        if(displayName == null || displayName.length() == 0) {
            int moduleDisplayNameResId = mContext.getResources().getIdentifier("module_display_name_" + modulename, "string", mActivity.getPackageName());
            // The plural lookup is skipped when the name already ends in "s".
            int modulePluralDisplayNameResId = 0;
            if (!modulename.endsWith("s"))
                modulePluralDisplayNameResId = mContext.getResources().getIdentifier("module_display_name_" + modulename + "s", "string", mActivity.getPackageName());

            if (moduleDisplayNameResId != 0)
                displayName = mContext.getString(moduleDisplayNameResId);
            else if (modulePluralDisplayNameResId != 0)
                displayName = mContext.getString(modulePluralDisplayNameResId);
            else
                displayName = "";
        }

        // capitalize upper-cases only the first character, so an empty label stays empty.
        menuViewHolder.menuTextView.setText(StringUtils.capitalize(displayName));

        String imagePath = module.getImagepath();

        if (imagePath != null && imagePath.length() > 0) {
            // Any path starting with "http", including https, is loaded as a remote image and
            // cropped to a circle.
            if(imagePath.startsWith("http")) { //url
                Glide.with(mContext)
                        .load(imagePath)
                        .apply(RequestOptions.circleCropTransform())
                        .into(menuViewHolder.menuImageView);
            } else { //local drawable resource
                // The extension is stripped, so "events.png" becomes the "events" drawable; a path
                // with no dot is the name itself.
                String filename = StringUtils.substringBeforeLast(imagePath, ".");
                int imageDrawableResId = mContext.getResources().getIdentifier(filename, "drawable", mContext.getPackageName());
                // If no drawable matches the stripped name, getIdentifier gives 0 and the icon
                // stays a transparent color.
                int defaultImageResId = android.R.color.transparent;

                if (imageDrawableResId > 0)
                    defaultImageResId = imageDrawableResId;

                Drawable currentIcon = ContextCompat.getDrawable(mContext, defaultImageResId);
                Glide.with(mContext)
                        .load(currentIcon)
                        .into(menuViewHolder.menuImageView);
            }
        } else {
            // The module name is turned into a module_name_ resource ID that serves as the map
            // key. For example, "event" tries module_name_event and then module_name_events, and
            // the latter is the key mapped to events_cutout.
            int moduleNameResId = mContext.getResources().getIdentifier("module_name_" + modulename, "string", mActivity.getPackageName());
            int modulePluralNameResId = 0;
            if (!modulename.endsWith("s"))
                modulePluralNameResId = mContext.getResources().getIdentifier("module_name_" + modulename + "s", "string", mActivity.getPackageName());

            int defaultImageResId = android.R.color.transparent;
            // An ID of 0 from a failed lookup is not a key in the map, so the transparent default
            // remains.
            if (mMenuImageMap.containsKey(moduleNameResId))
                defaultImageResId = mMenuImageMap.get(moduleNameResId);
            else if (mMenuImageMap.containsKey(modulePluralNameResId))
                defaultImageResId = mMenuImageMap.get(modulePluralNameResId);

            if (defaultImageResId <= 0)
                defaultImageResId = android.R.color.transparent;

            Drawable currentIcon = ContextCompat.getDrawable(mContext, defaultImageResId);
            Glide.with(mContext)
                 .load(currentIcon)
                 .into(menuViewHolder.menuImageView);
        }

        // The icon's background is recolored on every bind, with both its fill and a 3dp stroke
        // set to the primary color. The background's current drawable is cast directly to
        // GradientDrawable.
        GradientDrawable currentGradientDrawable = (GradientDrawable) menuViewHolder.menuImageView.getBackground().getCurrent();

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        currentGradientDrawable.setColor(primaryColor);
        currentGradientDrawable.setStroke(SFUtils.dp2px(mContext,3.0F), primaryColor);

        return vMenuItem;
    }

    @Override
    public int getCount() {
        return mModules != null ? mModules.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // position indexes mModules directly; getCount already reports 0 for a null list.
        return mModules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    private class MenuViewHolder {
        ImageView menuImageView;
        TextView menuTextView;
    }

}
