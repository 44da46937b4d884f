/*
 * Builds a three-row list from aTours in the shared list layout. A tap replaces the content
 * container with FragmentGirasDetail, passing only the row's position.
 */
package com.alnelio.pdge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fixed list of tours. A tap opens FragmentGirasDetail, which streams the video of that row.
 */
public class FragmentGiras extends Fragment {

    /**
     * Row order is the position the detail receives: 0 is the first tour, 2 the last.
     */
    String[] aTours = {"Gira por la Región Continental", "Gira por la Isla de Bioko", "Gira por Annobón"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parti, container, false);
        ListView maListViewPerso = (ListView) v.findViewById(R.id.listviewperso);
        // SimpleAdapter copies each map's "idate" value into the row's R.id.idate view, the same
        // key the other lists use.
        ArrayList<HashMap<String, String>> listItem = new ArrayList<>();
        for (String tour : aTours) {
            HashMap<String, String> map = new HashMap<>();
            map.put("idate", tour);
            listItem.add(map);
        }
        maListViewPerso.setAdapter(new SimpleAdapter(getActivity().getBaseContext(), listItem, R.layout.parti_item,
                new String[]{"idate"}, new int[]{R.id.idate}));
        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Fragment fragment = new FragmentGirasDetail();
                Bundle bundle = new Bundle();
                // The position travels as a string, e.g. the third row sends "2".
                bundle.putString("position", String.valueOf(position));
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // addToBackStack lets Back return to this list instead of leaving the screen.
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });
        return v;
    }
}
