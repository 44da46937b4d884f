/*
 * Fills four text views from the "ititle", "idate", "isummary" and "idetail" arguments in
 * onCreateView, with the date passed through Commun.convDate. onStart then picks the image source
 * based on myURL, which holds the "iurl" argument. Only the network branch needs connectivity;
 * when it is offline, miss shows its notice.
 */
package com.alnelio.pdge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alnelio.classes.Commun;
import com.alnelio.classes.miss;

/**
 * Shows one record from the arguments and loads its image from urlBase plus the "iurl" path, or
 * shows the Base64 "iphoto" when there is no "iurl".
 */
public class FragmentModelDetail extends Fragment {

    TextView ititle, idate, isummary, idetail;
    ProgressDialog pDialog;
    ImageView iphoto;
    String myURL;
    private ImageLoader mImageLoader;
    private NetworkImageView mNetworkImageView;
    private RequestQueue mQueue;

    public static final String REQUEST_TAG = "MainVolleyActivity";

    GlobVar global = GlobVar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_model_detail, container, false);

        ititle = (TextView) v.findViewById(R.id.ititle);
        idate = (TextView) v.findViewById(R.id.idate);
        isummary = (TextView)v.findViewById(R.id.isummary);
        idetail = (TextView)v.findViewById(R.id.idetail);
        mNetworkImageView =  (NetworkImageView) v.findViewById(R.id.networkImageView);
        iphoto = (ImageView) v.findViewById(R.id.iphoto);

        ititle.setText(getArguments().getString("ititle"));
        idate.setText(Commun.convDate(getArguments().getString("idate")));
        isummary.setText(getArguments().getString("isummary"));
        idetail.setText(getArguments().getString("idetail"));
        // This is null when the caller leaves out "iurl", as FragmentModel does; FragmentFree
        // supplies it.
        myURL = getArguments().getString("iurl");

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (myURL == null) {
            // Records from /getMasses carry their photo as Base64 and no path.
            iphoto.setImageBitmap(Commun.decodeFromBase64(getArguments().getString("iphoto")));
        } else if (Commun.isOnline()) {
            mImageLoader = VolleyApplication.getInstance().getImageLoader();
            // The path is appended to the base URL with no separator added.
            String url = global.getUrlBase() + myURL;
            // The listener shows the launcher icon while loading and the alert drawable on
            // failure. setImageUrl then binds the same URL to the NetworkImageView. In this branch
            // iphoto is left empty.
            mImageLoader.get(url, ImageLoader.getImageListener(mNetworkImageView, R.mipmap.ic_launcher, android.R.drawable.ic_dialog_alert));
            mNetworkImageView.setImageUrl(url, mImageLoader);

        } else {
            new miss(getActivity(), getActivity().getSupportFragmentManager()).missing();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

            if (mQueue != null) {
                mQueue.cancelAll(REQUEST_TAG);
            }

            if (pDialog != null) {
            pDialog.hide();
        }
    }
}
