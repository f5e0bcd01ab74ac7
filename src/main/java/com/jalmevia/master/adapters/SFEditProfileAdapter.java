package com.jalmevia.master.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFUserMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of profile fields on the edit profile screen. A field with options shows its value
 * and is the only kind of row the list's row click reaches (the screen then offers the options);
 * any other field is typed into in place, and every edit is written straight back into its
 * SFUserMeta, where saving reads it.
 */
public class SFEditProfileAdapter extends SectionedBaseAdapter {

    private static final String[] SECTION_TITLES = {"Account", "Contact", "More About You"};

    private ArrayList<List<SFUserMeta>> mSections;

    public SFEditProfileAdapter(Activity activity, ArrayList<List<SFUserMeta>> sections) {
        super(activity);
        mSections = sections;
    }

    @Override
    public Object getItem(int section, int position) {
        return mSections.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return mSections.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mSections.get(section).size();
    }

    /**
     * Only rows with options are clickable; headers and typed rows are not.
     */
    @Override
    public boolean isEnabled(int position) {
        Object item = getItem(position);
        return item != null && ((SFUserMeta) item).getOptions() != null;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_edit_profile, parent, false);
            final EditText newEditText = convertView.findViewById(R.id.editProfileEditText);
            // The field shown by a recycled row is the one in the edit text's tag.
            newEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((SFUserMeta) newEditText.getTag()).setValue(s.toString());
                }
            });
        }
        SFUserMeta userMeta = (SFUserMeta) getItem(section, position);
        boolean hasOptions = userMeta.getOptions() != null;

        ((TextView) convertView.findViewById(R.id.editProfileLabelTextView)).setText(userMeta.getLabel());

        EditText editText = convertView.findViewById(R.id.editProfileEditText);
        editText.setTag(userMeta);
        editText.setHint(userMeta.getPlaceholder());
        editText.setText(userMeta.getValue());
        editText.setVisibility(hasOptions ? View.GONE : View.VISIBLE);

        TextView optionTextView = convertView.findViewById(R.id.editProfileOptionTextView);
        optionTextView.setHint(userMeta.getPlaceholder());
        optionTextView.setText(userMeta.getValue());
        optionTextView.setVisibility(hasOptions ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_header_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textSeparator)).setText(SECTION_TITLES[section].toUpperCase());
        return convertView;
    }
}
