/*
 * Lists Masse records from urlBase + "/getMasses/" + code, each row showing title, formatted date,
 * summary and a photo decoded from Base64, and opens FragmentModelDetail for a tapped row. onStart
 * queues a tagged Volley GET and shows a progress dialog. The fragment itself is both the success
 * and the error listener, and onStop cancels by REQUEST_TAG and dismisses the dialog. onResponse
 * parses "data" with Gson into masses and builds a SimpleAdapter whose ViewBinder puts Bitmaps
 * into ImageViews. The click handler reads the same masses list by position, and an empty result
 * puts a no-data text in the title.
 */
package com.alnelio.pdge;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnelio.classes.Commun;
import com.alnelio.classes.Masse;
import com.alnelio.classes.miss;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentModel extends Fragment implements Response.Listener, Response.ErrorListener {


    private ListView maListViewPerso;
    ProgressDialog pDialog;
    Fragment fragment;
    int level = 0;
    Masse masse = new Masse();
    ArrayList<Masse> masses = new ArrayList<Masse>();
    String code;
    private RequestQueue mQueue;
    /**
     * Labels this fragment's requests so onStop can cancel them by tag.
     */
    public static final String REQUEST_TAG = "MainActivity";

    GlobVar global = GlobVar.getInstance();

    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_model, container, false);

        maListViewPerso = (ListView)v.findViewById(R.id.listviewperso);
        title = (TextView)v.findViewById(R.id.title);
        title.setText(getArguments().getString("title"));
        code = getArguments().getString("code");
        return v;

    }

    @Override
    public void onStart() {
        super.onStart();
        if (Commun.isOnline()) {
            mQueue = VolleyApplication.getInstance().getRequestQueue();
            String url = global.getUrlBase() +"/getMasses/"+code;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.GET, url, new JSONObject(), this, this);
            jsonRequest.setTag(REQUEST_TAG);
            // A 30000 ms timeout with 0 retries means a single attempt: a server silent for 30
            // seconds ends in onErrorResponse, which hides the dialog.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mQueue.add(jsonRequest);
            // The dialog is created after the request is queued, but Volley posts callbacks to the
            // main thread, so pDialog is set before either callback can run.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Cargando ...");
            pDialog.show();
        } else {
            new miss(getActivity(), getActivity().getSupportFragmentManager()).missing();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mQueue != null) {
            // Cancelled requests get no callback, so neither listener touches pDialog after the
            // fragment stops.
            mQueue.cancelAll(REQUEST_TAG);
        }
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        pDialog.hide();
    }

    @Override
    public void onResponse(Object response) {
        // The list is reset first: if "data" is missing, the JSONException is swallowed, masses
        // stays empty and the no-data branch runs.
        masses = new ArrayList<Masse>();
        Gson gson = new Gson();
        try {
            String data = ((JSONObject)response).getString("data");
            Type type = new TypeToken<ArrayList<Masse>>(){}.getType();
            masses = gson.fromJson(data, type);
        } catch (JSONException e) {

        }
        pDialog.hide();
        if(!masses.isEmpty()) {
            ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

            for (int i = 0; i < masses.size(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                masse = masses.get(i);
                map.put("ititle", masse.getTitle());
                // A date shaped like "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD hh:mm" by taking
                // characters 0 to 9 and 11 to 15 and skipping the separator at index 10. A value
                // shorter than 16 characters throws StringIndexOutOfBoundsException.
                map.put("idate", masse.getDate().substring(0,10) + " "+ masse.getDate().substring(11,16) );
                map.put("isummary", masse.getSummary());
                // Every photo is decoded up front, so all bitmaps for the list are held in memory
                // at once.
                byte[] decodedString = Base64.decode(masse.getPhoto(), Base64.DEFAULT);
                Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                map.put("iphoto", bm);
                listItem.add(map);
            }

            // Keys and view ids pair up by position: "ititle" to R.id.ititle, "idate" to
            // R.id.idate, and so on.
            SimpleAdapter adapter = new SimpleAdapter(FragmentModel.this.getActivity().getBaseContext(), listItem, R.layout.model_item,
                    new String[]{"ititle", "idate", "isummary", "iphoto"},
                    new int[]{R.id.ititle, R.id.idate, R.id.isummary, R.id.iphoto});
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {


                        @Override
                        public boolean setViewValue(View view, Object data,
                                                    String textRepresentation) {
                            // Returning false for anything other than a Bitmap in an ImageView
                            // lets SimpleAdapter apply its default binding, which fills the three
                            // text fields.
                            boolean bound = false;
                            if (view instanceof ImageView && data instanceof Bitmap) {
                                    ImageView iv = (ImageView) view;
                                    Bitmap bm = (Bitmap) data;
                                    iv.setImageBitmap(bm);
                                    bound = true;
                                }
                            return bound;
                        }


                    });
            maListViewPerso.setAdapter(adapter);
            maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> a, View v,int i, long id) {
                    // getChildCount covers only the rows currently on screen, so only visible rows
                    // lose their highlight before the tapped one turns grey.
                    for (int count = 0; count < a.getChildCount(); count++) {
                        a.getChildAt(count).setBackgroundColor(Color.TRANSPARENT);
                    }
                    v.setBackgroundColor(Color.LTGRAY);
                    level = i;
                    masse = masses.get(level);
                    fragment = new FragmentModelDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("ititle", masse.getTitle());
                    // The date is formatted the same way as in the list row.
                    bundle.putString("idate", masse.getDate().substring(0,10) + " "+ masse.getDate().substring(11,16));
                    bundle.putString("isummary", masse.getSummary());
                    // The raw Base64 photo is passed under "iphoto". Unlike FragmentFree, no
                    // "iurl" is put in the bundle, so the detail shows this photo.
                    bundle.putString("iphoto", masse.getPhoto());
                    bundle.putString("idetail", masse.getDetail());
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Popping the back stack recreates this view and runs onStart again, which
                    // repeats the request.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment).addToBackStack(null).commit();

                }
            });
        } else {
            // The title is overwritten, so the original "title" argument is no longer shown.
            title.setText("sin datos disponibles");
        }
    }
}
