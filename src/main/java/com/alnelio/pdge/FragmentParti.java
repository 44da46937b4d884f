/*
 * Builds a fixed seven-entry menu and opens a detail screen for the tapped entry. The first six
 * entries open FragmentPartiDetail with the entry's label and position. The seventh opens
 * FragmentContact and keeps it in fragmentContact, so that callback can forward results with call
 * id 100 to it. onAttach requires the host activity to implement Callback and stores it.
 */
package com.alnelio.pdge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alnelio.classes.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentParti extends Fragment  {
    private ListView maListViewPerso;

    Fragment fragment;
    FragmentContact fragmentContact;
    int level = 0;
    Callback callback;
    String[] details;
    Activity parentActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parti, container, false);
        maListViewPerso = (ListView)v.findViewById(R.id.listviewperso);
        // Declared final so the click listener can read each entry's label by position.
        final ArrayList<HashMap<String, String>> listItem = new ArrayList<>();

        // Each entry has only the "idate" key, which the adapter binds to R.id.idate in
        // parti_item.
        HashMap<String, String> map = new HashMap<>();
        map.put("idate", "Historia");
        listItem.add(map);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("idate", "Ideología política");
        listItem.add(map1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("idate", "Estatutos");
        listItem.add(map2);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("idate", "Estructura");
        listItem.add(map3);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("idate", "Congresos y conferencias");
        listItem.add(map4);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("idate", "elecciones");
        listItem.add(map5);

        HashMap<String, String> map6 = new HashMap<>();
        map6.put("idate", "Contacto");
        listItem.add(map6);


        SimpleAdapter adapter = new SimpleAdapter(FragmentParti.this.getActivity().getBaseContext(), listItem, R.layout.parti_item,
                new String[]{"idate"},
                new int[]{R.id.idate});
        maListViewPerso.setAdapter(adapter);
        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> a, View v,int i, long id) {
                // Positions 0 to 5 open a detail screen and position 6 opens contact; tapping
                // "Estatutos", for example, gives level 2.
                level = i;
                // The last entry ("Contacto") opens the contact screen
                if (level < 6) {
                    fragment = new FragmentPartiDetail();
                } else {
                  fragment = fragmentContact = new FragmentContact();
                }

                Bundle bundle = new Bundle();
                bundle.putString("idate", listItem.get(i).get("idate"));
                // The detail screen receives both the label and its position.
                bundle.putInt("level", level);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack(null).commit();

            }
        });
        return v;

    }

    /**
     * Only a true "status" with callId 100 is forwarded, and it goes to fragmentContact, which is
     * assigned only after the "Contacto" entry has been opened. Other call ids are ignored.
     */
    public void callback (String result, int callId) throws JSONException {
        JSONObject answer = new JSONObject(result);
        boolean status = answer.getBoolean("status");
        if (status) {
            switch (callId) {
                case 100:
                    fragmentContact.callback(result, callId);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = activity;

        try {
            // A host that does not implement Callback fails here with a message naming the
            // activity, so the problem shows up at attach time.
            callback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callback.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
