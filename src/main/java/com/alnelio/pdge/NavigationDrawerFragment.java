/*
 * The host activity must implement NavigationDrawerCallbacks, since onAttach casts it. selectItem
 * is the single path for both the first selection and taps: it checks the row, closes the drawer
 * and tells the host. The drawer layout and its container view exist only after the host calls
 * setup. So closeDrawer and isDrawerOpen check for them first, while openDrawer needs setup to
 * have run.
 */
package com.alnelio.pdge;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The drawer menu. A row's position is what the host's onNavigationDrawerItemSelected receives,
 * so the rows keep the order of MainActivity's switch.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Positions 0 to 7. Changing this order changes which screen each row opens.
     */
    static final String[] ROWS = {"Inicio", "Congreso", "El hombre", "El candidato", "El partido",
            "Noticias", "Giras", "Archivo"};

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    /**
     * The view the drawer slides, found through setup's fragmentId. Opening, closing and
     * isDrawerOpen all act on it.
     */
    private View mFragmentContainerView;
    private ListView mDrawerListView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home screen is chosen before the host has its toolbar.
        selectItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the shared list layout is the ListView itself, so the inflated view is used
        // directly.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_parti, container, false);
        ArrayList<HashMap<String, String>> listItem = new ArrayList<>();
        for (String row : ROWS) {
            HashMap<String, String> map = new HashMap<>();
            map.put("idate", row);
            listItem.add(map);
        }
        mDrawerListView.setAdapter(new SimpleAdapter(getActivity(), listItem, R.layout.parti_item,
                new String[]{"idate"}, new int[]{R.id.idate}));
        // Single choice keeps one row highlighted. Row 0 is checked to match the selection made in
        // onCreate.
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerListView.setItemChecked(0, true);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    /**
     * Joins the menu to the drawer that holds it and puts the toggle button on the toolbar.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // syncState sets the toggle's icon to match whether the drawer is currently open or
        // closed.
        toggle.syncState();
    }

    void selectItem(int position) {
        // Null during onCreate's first selection, because onCreateView has not yet made the list.
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        closeDrawer();
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }
}
