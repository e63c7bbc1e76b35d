/*
 * Builds a flat list of rows from category JSON, where each category adds a header row and then
 * one row per art item. It serves those rows to the list as ordinary rows and to
 * PinnedHeaderListView as sections. Two parallel lists hold each row's section index and art
 * object. A null art object is what marks a header, so isHeader, the view types, enablement and
 * getView all branch on it. Header views come from getSectionHeaderView, which the pinned header
 * also calls. Art rows load their image from the item's "url" and, when tapped, broadcast the
 * item's ID and category name.
 */
package com.jalmevia.festustigers.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevia.festustigers.R;
import com.jalmevia.festustigers.utils.SFUtils;
import com.jalmevia.festustigers.views.PinnedHeaderListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the art of {"categories": [{"name": ..., "art": [{"id": ..., "url": ...}, ...]}, ...]} by
 * category: a header row per category, then a row per art item. Tapping an art row sends the
 * "art_adapter_selected" broadcast with the item's ID and category.
 */
public class SFArtAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedAdapter {

    /**
     * Used to inflate row layouts and to send the tap broadcast.
     */
    private final Activity mActivity;
    /**
     * Category names indexed by section number, in JSON order.
     */
    private final List<String> mCategories = new ArrayList<>();
    // For each row, its section, and its art item (null for a header row).
    private final List<Integer> mRowSections = new ArrayList<>();
    /**
     * Parallel to mRowSections, and both grow only through addRow, so their indices stay aligned.
     * Example: categories with 2 and 1 items give the rows header, art, art, header, art, with
     * sections 0, 0, 0, 1, 1.
     */
    private final List<JSONObject> mRowArt = new ArrayList<>();

    public SFArtAdapter(Activity activity, JSONObject artObject) {
        mActivity = activity;

        // Null, or an object without "categories", is an empty list.
        JSONArray categories = artObject == null ? null : artObject.optJSONArray("categories");
        for (int section = 0; categories != null && section < categories.length(); section++) {
            JSONObject category = categories.optJSONObject(section);
            mCategories.add(category.optString("name"));
            // The header row goes in before its items, so each section starts with its header.
            addRow(section, null);

            JSONArray art = category.optJSONArray("art");
            for (int i = 0; art != null && i < art.length(); i++) {
                addRow(section, art.optJSONObject(i));
            }
        }
    }

    private void addRow(int section, JSONObject art) {
        mRowSections.add(section);
        mRowArt.add(art);
    }

    @Override
    public boolean isHeader(int position) {
        // Header rows are exactly the rows stored with null art.
        return mRowArt.get(position) == null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return mRowSections.get(position);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.art_header, parent, false);
        }
        ((TextView) convertView).setText(mCategories.get(section));
        return convertView;
    }

    @Override
    public int getCount() {
        return mRowArt.size();
    }

    @Override
    public Object getItem(int position) {
        return mRowArt.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row positions serve as IDs, so an ID does not stay with its item if the data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values of getItemViewType. The list recycles a convertView only into a
        // row of the same type, which is what lets getSectionHeaderView cast it to TextView and
        // getView cast it to ImageView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled, so header rows cannot be tapped or
        // selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int section = getSectionForPosition(position);
        if (isHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }

        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.art_item, parent, false);
        }
        final JSONObject art = mRowArt.get(position);

        // A missing or malformed URL passes null, which shows the placeholder.
        URL url = null;
        try {
            url = new URL(art.optString("url"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        SFUtils.loadRemoteImage(mActivity, url, (ImageView) convertView, R.drawable.art_placeholder, true);

        // The listener is set on every bind because a recycled view still carries the previous
        // row's listener. The new one captures this row's art and section.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("art_adapter_selected");
                intent.putExtra("selectedArtID", art.optString("id"));
                intent.putExtra("selectedArtCategory", mCategories.get(section));
                mActivity.sendBroadcast(intent);
            }
        });
        return convertView;
    }
}
