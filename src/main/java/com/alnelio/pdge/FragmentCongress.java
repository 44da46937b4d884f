/*
 * Shows a four-entry menu and opens a different screen for each entry. onCreateView fills a
 * SimpleAdapter with fixed labels. The click listener maps the tapped position through a switch to
 * a fragment and its arguments, then replaces the container's content and adds the step to the
 * back stack. Row order and switch cases must agree, because the position is the only link between
 * them.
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

public class FragmentCongress extends Fragment {
    Fragment fragment;
    /**
     * Kept across clicks. Cases 0, 1 and 3 assign a new Bundle before using it.
     */
    Bundle    bundle;
    ListView maListViewPerso;
    int level = 0;

    GlobVar global = GlobVar.getInstance();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_congress, container, false);
        maListViewPerso = (ListView) v.findViewById(R.id.listviewperso);
        ArrayList<HashMap<String, String>> listItem = new ArrayList<>();
        // Labels are added in order 0 to 3, matching the switch cases in the click listener.
        HashMap<String, String> map = new HashMap<>();
        map.put("idate", "Diario");
        listItem.add(map);
        map = new HashMap<>();
        map.put("idate", "Carta al Prójimo");
        listItem.add(map);
        map = new HashMap<>();
        map.put("idate", "álbum de fotos");
        listItem.add(map);
        map = new HashMap<>();
        map.put("idate", "Congreso crónica");
        listItem.add(map);

        SimpleAdapter adapter = new SimpleAdapter(this.getActivity().getBaseContext(), listItem, R.layout.parti_item,
                new String[]{"idate"}, new int[]{R.id.idate});

        maListViewPerso.setAdapter(adapter);


        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                level = position;
                boolean construct = false;
                switch (level){
                    case 0:
                        // Positions 0 and 1 both open FragmentPartiDetail and differ only by the
                        // label and the "level" int passed in their arguments.
                        fragment = new FragmentPartiDetail();
                        bundle = new Bundle();
                        bundle.putString("idate", "Diario");
                        bundle.putInt("level", 11);
                        fragment.setArguments(bundle);
                        construct = true;
                        break;
                    case 1:
                        fragment = new FragmentPartiDetail();
                        bundle = new Bundle();
                        bundle.putString("idate", "Carta al Prójimo");
                        bundle.putInt("level", 10);
                        fragment.setArguments(bundle);
                        construct = true;
                        break;
                    case 2:
                        // Position 2 opens the photo album, whose shown code reads no arguments.
                        fragment = new FragmentAlbum();
                        fragment.setArguments(bundle);
                        construct = true;
                        break;
                    case 3:
                        // Position 3 opens FragmentFree with a "code" string and a display title.
                        bundle = new Bundle();
                        bundle.putString("code", "0020");
                        bundle.putString("title", "Congreso crónica");
                        fragment = new FragmentFree();
                        fragment.setArguments(bundle);
                        construct = true;
                        break;
                    default:
                        break;
                }
                // construct stays false for any position outside 0 to 3, so no transaction is made.
                if (construct) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // addToBackStack lets the back button return to this menu.
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                }
            }
        });

        return v;
    }
}
