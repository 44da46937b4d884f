/*
 * Shows one server photo at a time, with previous and next buttons. On start, when online, it
 * queues a Volley GET for the photo list and shows a progress dialog; the fragment is its own
 * success and error listener. When offline it shows the miss screen instead. The response's
 * "names" array becomes fiches, and affiche loads the photo at index numero. numero and maxNumero
 * are shared with the two button listeners, which wrap around the list. onStop cancels pending
 * tagged requests and dismisses the dialog.
 */
package com.alnelio.pdge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnelio.classes.Commun;
import com.alnelio.classes.miss;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAlbum extends Fragment implements Response.Listener, Response.ErrorListener {
    /**
     * Tags this fragment's requests so that onStop can cancel them in the shared queue.
     */
    public static final String REQUEST_TAG = "MainVolleyActivity";
    private RequestQueue mQueue;
    private ImageLoader mImageLoader;
    private NetworkImageView mNetworkImageView;

    ArrayList<String> fiches = new ArrayList<>();

    ProgressDialog pDialog;
    Fragment fragment;

    GlobVar global = GlobVar.getInstance();

    int numero = 0;
    int maxNumero = 0;
    Button down_btn;
    Button up_btn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album, container, false);
        mNetworkImageView = (NetworkImageView) v.findViewById(R.id.networkImageView);
        down_btn = (Button) v.findViewById(R.id.down_btn);
        up_btn = (Button) v.findViewById(R.id.up_btn);
        down_btn.setOnClickListener(downGo);
        up_btn.setOnClickListener(upGo);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(Commun.isOnline()){
            // Instantiate the RequestQueue.
            mQueue = VolleyApplication.getInstance().getRequestQueue();
            String url = global.getUrlBase() + "/getListPhoto";
            // Request a JSON response from the provided URL.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), this, this);
            // Add the request to the RequestQueue.
            jsonRequest.setTag(REQUEST_TAG);
            // A 30-second timeout with zero retries means each request is tried once. The backoff
            // multiplier has no effect without retries.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mQueue.add(jsonRequest);
            // A new dialog is made on each start, and onStop dismisses it.
            pDialog = new ProgressDialog(this.getActivity());
            pDialog.setMessage("Cargando ...");
            pDialog.show();
        }else{
            new miss(this.getActivity(), this.getActivity().getSupportFragmentManager()).missing();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mQueue != null) {
            mQueue.cancelAll(REQUEST_TAG);
        }
        if(pDialog != null){
            // The dialog is hidden on error or response and dismissed here.
            pDialog.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(pDialog != null){
            pDialog.hide();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The list is reset first, so a response without a "names" string leaves it empty and no
        // photo is shown.
        fiches = new ArrayList<>();
        Gson gson = new Gson();
        try {
            fiches = gson.fromJson(((JSONObject) response).getString("names"),
                    new TypeToken<ArrayList<String>>(){}.getType());
        } catch (JSONException e) {
        }
        if(pDialog != null){
            pDialog.hide();
        }
        HashMap<String, String> map = new HashMap<>();
        // maxNumero starts at 0 and is set only here, from a non-empty list, so both buttons do
        // nothing until such a list arrives.
        if(!fiches.isEmpty()){
            maxNumero = fiches.size();
            numero = 0;
            affiche(numero);
        }
    }

    View.OnClickListener downGo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(maxNumero > 0){
                // Steps back with wraparound: with 5 photos, numero 0 becomes -1 and is then reset
                // to 4.
                numero--;
                if(numero < 0){
                    numero = maxNumero -1;
                }
                affiche(numero);
            }
        }
    };

    View.OnClickListener upGo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(maxNumero > 0){
                // Modulo wraps forward: with 5 photos, numero 4 gives (4 + 1) % 5 = 0.
                numero = ((numero + 1) % maxNumero);
                affiche(numero);
            }
        }
    };

    /**
     * index must lie between 0 and fiches.size() - 1, which the callers keep through their
     * wraparound. The listener from getImageListener shows the launcher icon while loading and the
     * alert icon on failure, and setImageUrl then binds the view to the same URL.
     */
    void affiche(int index){
        if(Commun.isOnline()){
            // Get the ImageLoader through your singleton class.
            mImageLoader = VolleyApplication.getInstance().getImageLoader();

            String url = global.getUrlBase() + "/getPhoto/" + fiches.get(index);
            mImageLoader.get(url, ImageLoader.getImageListener(mNetworkImageView, R.mipmap.ic_launcher, android.R.drawable.ic_dialog_alert));
            mNetworkImageView.setImageUrl(url, mImageLoader);
        }else{
            new miss(this.getActivity(), this.getActivity().getSupportFragmentManager()).missing();
        }

    }

}
