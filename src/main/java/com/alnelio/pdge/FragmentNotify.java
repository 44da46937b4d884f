/*
 * Shows a single record fetched by the "_id" argument. onCreateView binds the views and, when
 * online, asks Email.getMasseById for the record with call id 400. callback takes a raw JSON
 * string and fills the views only when its "status" is true; otherwise the views stay blank.
 */
package com.alnelio.pdge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnelio.classes.Commun;
import com.alnelio.classes.Email;
import com.alnelio.classes.miss;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNotify extends Fragment {

    TextView ititle, idate, isummary, idetail;
    ImageView iphoto;

    GlobVar global = GlobVar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notify, container, false);

        ititle = (TextView)v.findViewById(R.id.ititle);
        idate = (TextView)v.findViewById(R.id.idate);
        isummary = (TextView)v.findViewById(R.id.isummary);
        idetail = (TextView)v.findViewById(R.id.idetail);
        iphoto = (ImageView)v.findViewById(R.id.iphoto);
        if (Commun.isOnline()) {
            // The views are bound before the request starts, so a later callback has targets to
            // fill.
            new Email().getMasseById(getArguments().getString("_id"), getActivity(), 400);

        } else {
            new miss(getActivity(), getActivity().getSupportFragmentManager()).missing();
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * A missing "status", "data" or field key throws JSONException to the caller, and any fields
     * set before the throw stay set.
     */
    public void callback (String result, final int callId) throws JSONException {
        JSONObject answer = new JSONObject(result);
        boolean status = answer.getBoolean("status");
        Log.d("zaza", result);
        if (status) {
            JSONObject data = answer.getJSONObject("data");
            ititle.setText(data.getString("title"));
            idate.setText(Commun.convDate(data.getString("date")));
            isummary.setText(data.getString("summary"));
            idetail.setText(data.getString("detail"));
            // A photo that does not decode leaves the ImageView unchanged.
            Bitmap bm = Commun.decodeFromBase64(data.getString("photo"));
            if (bm != null) {
                iphoto.setImageBitmap(bm);
            }
        }
    }

}
