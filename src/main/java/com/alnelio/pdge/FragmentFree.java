/*
 * Shows a list of Masse records fetched from the server for the "code" argument, and opens a
 * detail screen for a tapped row. onCreateView reads the "title" and "code" arguments and the base
 * URL. When online, onStart installs a fresh adapter and click listener and then calls fetch,
 * which sends a Volley request to urlBase + "/getMassesBis/" + code. The response fills
 * imageRecords and hands the same list to the adapter. The click listener reads imageRecords by
 * row position, so rows and records line up only once a response has been applied. When offline,
 * miss shows its notice and nothing is fetched.
 */
package com.alnelio.pdge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnelio.classes.Commun;
import com.alnelio.classes.Masse;
import com.alnelio.classes.miss;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFree extends Fragment {

    private ListView maListViewPerso;
    private ImageRecordsAdapter mAdapter;
    Fragment fragment;
    String urlBase;
    String code;
    int level = 0;
    /**
     * Holds the last parsed response; the click listener indexes it with the row position, so it
     * must match what mAdapter is showing.
     */
    List<Masse> imageRecords;
    GlobVar global = GlobVar.getInstance();

    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_free, container, false);

        maListViewPerso = (ListView) v.findViewById(R.id.listviewperso);
        title = (TextView) v.findViewById(R.id.title);
        title.setText(getArguments().getString("title"));
        code = getArguments().getString("code");
        urlBase = global.getUrlBase();
        return v;

    }

    @Override
    public void onStart() {
        super.onStart();
        if (Commun.isOnline()) {
            // A new adapter is built on every onStart, so returning to this fragment starts from
            // an empty list and fetches again.
            mAdapter = new ImageRecordsAdapter(getActivity());
            maListViewPerso.setAdapter(mAdapter);
            maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ititle", imageRecords.get(i).getTitle());
                    bundle.putString("isummary", imageRecords.get(i).getSummary());
                    bundle.putString("idate", imageRecords.get(i).getDate());
                    bundle.putString("idetail", imageRecords.get(i).getDetail());
                    // The tapped row's already loaded image is read from its drawing cache rather
                    // than downloaded again.
                    NetworkImageView photoView = (NetworkImageView) v.findViewById(R.id.iphoto);
                    photoView.buildDrawingCache();
                    Bitmap bitmap = photoView.getDrawingCache();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                    byte[] image = stream.toByteArray();
                    // The PNG bytes travel to the detail screen as a Base64 string inside the
                    // bundle.
                    bundle.putString("iphoto", Base64.encodeToString(image, Base64.DEFAULT));
                    // Because "iurl" is set, FragmentModelDetail loads the image from the network
                    // and does not use "iphoto".
                    bundle.putString("iurl", imageRecords.get(i).getPhoto());

                    Fragment fragment = new FragmentModelDetail();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Adding to the back stack lets Back return to this list, which then runs
                    // onStart again and refetches.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment).addToBackStack(null).commit();
                }
            });
            fetch();
        } else {
            new miss(getActivity(), getActivity().getSupportFragmentManager()).missing();
        }
    }

    /**
     * "data" is read as a string and parsed by Gson into Masse objects. A response without
     * "data" throws JSONException and leaves the list as it was.
     */
    private void fetch() {
        // With a null body this constructor sends a GET; the code is appended to the path
        // unchanged.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(urlBase +"/getMassesBis/"+code, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String data = response.getString("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<Masse>>() {
                    }.getType();
                    imageRecords = gson.fromJson(data, type);
                    // The adapter gets the same list object that the click listener indexes.
                    mAdapter.swapImageRecords(imageRecords);

                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            // Network errors are dropped, so the list keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Volley delivers the response on the main thread, so the listener can update mAdapter
        // directly.
        VolleyApplication.getInstance().getRequestQueue().add(jsObjRequest);

    }

}
