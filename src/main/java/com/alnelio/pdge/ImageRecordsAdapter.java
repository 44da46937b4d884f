/*
 * An ArrayAdapter of Masse records, filled through swapImageRecords. getView reuses a recycled row
 * when there is one and fills its four views from the record at that position.
 */
package com.alnelio.pdge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alnelio.classes.Commun;
import com.alnelio.classes.Masse;

import java.util.List;

/**
 * One image_record_item row per record: title, date, summary, and the photo loaded from the base URL plus
 * the record's photo path.
 */
public class ImageRecordsAdapter extends ArrayAdapter<Masse> {

    public ImageRecordsAdapter(Context context) {
        super(context, R.layout.image_record_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.image_record_item, parent, false);
        // Title and summary are shown as stored, but the date goes through convDate. The photo is
        // a path appended to the base URL, e.g. the base plus "/getPhoto/azul.png", and the shared
        // image loader fetches and caches it.
        Masse record = getItem(position);
        ((TextView) row.findViewById(R.id.ititle)).setText(record.getTitle());
        ((TextView) row.findViewById(R.id.idate)).setText(Commun.convDate(record.getDate()));
        ((TextView) row.findViewById(R.id.isummary)).setText(record.getSummary());
        ((NetworkImageView) row.findViewById(R.id.iphoto)).setImageUrl(
                GlobVar.getInstance().getUrlBase() + record.getPhoto(),
                VolleyApplication.getInstance().getImageLoader());
        return row;
    }

    /**
     * Replaces the whole content. Because ArrayAdapter notifies on change by default, the list is
     * redrawn after each of the two calls.
     */
    public void swapImageRecords(List<Masse> records) {
        clear();
        addAll(records);
    }
}
