/*
 * Hosts the drawer-driven screens and a notification snackbar. onCreate stores the base URL in
 * GlobVar, then wires the Moto toolbar, the drawer and the floating button. onStart asks Email for
 * the current version with request id 300. Results come back through run, which passes them by
 * callId either to the fragment last placed in the container or to callback. callback fills
 * notificationMessage, etatFlag and selectedMasse, which the floating button shows later. A
 * connectivity receiver is registered only between onResume and onPause.
 */
package com.alnelio.pdge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnelio.classes.Email;
import com.alnelio.classes.miss;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationDrawerCallbacks, com.alnelio.classes.Callback {

    private NavigationDrawerFragment mNavigationDrawerFragment;
    private Moto toolbar;
    FragmentManager supportFragmentManager;
    private boolean mShouldSetContentView = true;
    Bundle bundle;
    /**
     * The fragment most recently placed in the container; run casts it by callId to deliver
     * results, so it has to stay in step with what is on screen.
     */
    Fragment fragment;
    String urlBase;
    Activity activity = this;
    GlobVar global = GlobVar.getInstance();
    Snackbar snackbar;

    /**
     * Starts empty, so tapping the button before callback has run shows an empty bar.
     */
    String notificationMessage = "";
    /**
     * Compared with the server's "version"; any difference, higher or lower, adds the update line
     * to the message.
     */
    int versionCode = 8;
    /**
     * True means the button's snackbar is not showing; every tap flips it.
     */
    boolean flag = true;
    /**
     * The "_id" of the highlighted item from the last successful callback, handed to
     * FragmentNotify as its argument.
     */
    String selectedMasse = "";
    /**
     * Whether the last answer had "etat" true; only then do the snackbars get the "Leer" action.
     */
    boolean etatFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content server; the system property pdge.urlBase points the app at another one.
        urlBase = System.getProperty("pdge.urlBase", "http://203.0.113.10");
        // Set before any fragment is created, because fragments such as FragmentPartiDetail read
        // getUrlBase when they build their addresses.
        global.setUrlBase(urlBase);
        setContentView(R.layout.activity_main);
        supportFragmentManager = getSupportFragmentManager();
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);

        toolbar = (Moto) findViewById(R.id.toolbar);
        // Moto finds its child views in onFinishInflate, so this call is valid only after
        // setContentView has inflated the layout.
        toolbar.placerDessin(0);
        setSupportActionBar(toolbar);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), toolbar);
        mNavigationDrawerFragment.openDrawer();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap shows an indefinite bar and the next tap dismisses that same
                // instance, so the bar stays on screen until the user taps again.
                if (flag) {
                    flag = !flag;
                    snackbar = Snackbar
                            .make(view, notificationMessage, Snackbar.LENGTH_INDEFINITE);

                    // Allow long messages
                    TextView tv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    tv.setMaxLines(8);

                    // The action is added only when a highlighted item exists; otherwise the bar
                    // is just text.
                    if (etatFlag) {
                        snackbar.setAction("Leer", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Closes the drawer and opens FragmentNotify for selectedMasse,
                                // and adds it to the back stack so Back returns to the previous
                                // screen.
                                mNavigationDrawerFragment.closeDrawer();
                                bundle = new Bundle();
                                bundle.putString("_id", selectedMasse);
                                fragment = new FragmentNotify();
                                fragment.setArguments(bundle);
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                fragmentManager.beginTransaction()
                                        .replace(R.id.container, fragment)
                                        .addToBackStack(null)
                                        .commit();
                            }
                        });
                    }
                    // Changing background and action text colors
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(Color.parseColor("#ff3F51B5"));

                    snackbar.setActionTextColor(Color.parseColor("#FFFFEE19"));
                    snackbar.show();
                } else {
                    flag = !flag;
                    snackbar.dismiss();
                }
            }
        });
    }

    @Override
    protected void onStart() {

        super.onStart();
        Email email = new Email();
        // Runs on every onStart, so the notification data refreshes whenever the activity comes
        // back into view; id 300 is the one that run sends to callback.
        email.getCurrentVersion(this, 300);
    }

    private ConnectivityChangeReceiver mConnectivityChangeReceiver;

    @Override
    protected void onResume() {

        super.onResume();
        // Register the  BroadcastReceiver to receive connectivity-change events:
        mConnectivityChangeReceiver = new ConnectivityChangeReceiver();
        registerReceiver(mConnectivityChangeReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mConnectivityChangeReceiver);
    }


    private class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();

            // Broadcasts without extras are ignored.
            if (extras != null) {
                // getBoolean returns false when the key is absent, so such a broadcast counts as
                // restored.
                boolean notConnected = extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);

                if (notConnected) {
                    Snackbar.make(toolbar, "La conexión a Internet se pierde", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    new miss(activity, supportFragmentManager).missing();
                } else {
                    Snackbar.make(toolbar, "La conexión a Internet se restaura", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        }
    }

    public Moto getToolbar() {
        return toolbar;
    }

    /**
     * Maps drawer positions 0 to 7 to fragments and toolbar drawings, and the drawing index does
     * not always equal the position (4 uses 3, 5 uses 5, 7 uses 4). Any other position leaves
     * construct false, so no transaction runs and the current screen stays.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean construct = false;

        switch (position) {
            case 0:
                // Only position 0 tolerates a null toolbar; the other positions assume onCreate
                // has already assigned it.
                if (toolbar != null) {
                    toolbar.placerDessin(0);
                }
                fragment = new FragmentHome();
                construct = true;
                break;
            case 1:
                toolbar.placerDessin(1);
                fragment = new FragmentCongress();
                construct = true;
                break;
            case 2:
                toolbar.placerDessin(1);
                // FragmentModel gets a code and a title, and FragmentFree also gets the base URL
                // under "url".
                bundle = new Bundle();
                bundle.putString("code", "0030");
                bundle.putString("title", "El hombre");
                fragment = new FragmentModel();
                fragment.setArguments(bundle);
                construct = true;
                break;
            case 3:
                toolbar.placerDessin(2);
                bundle = new Bundle();
                bundle.putString("code", "0010");
                bundle.putString("title", "El candidato");
                bundle.putString("url", urlBase);
                fragment = new FragmentFree();
                fragment.setArguments(bundle);
                construct = true;
                break;
            case 4:
                toolbar.placerDessin(3);
                fragment = new FragmentParti();
                construct = true;
                break;
            case 5:
                toolbar.placerDessin(5);
                bundle = new Bundle();
                bundle.putString("code", "0000");
                bundle.putString("title", "Noticias");
                bundle.putString("url", urlBase);
                fragment = new FragmentFree();
                fragment.setArguments(bundle);
                construct = true;
                break;
            case 6:
                toolbar.placerDessin(6);
                fragment = new FragmentGiras();
                construct = true;
                break;
            case 7:
                toolbar.placerDessin(4);
                fragment = new FragmentArchivo();
                construct = true;
                break;
            default:
                break;
        }
        if (construct) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Results are dispatched by callId: 100 to FragmentParti, 300 to callback and 400 to
     * FragmentNotify. Other ids are ignored. If the current fragment is not the expected type, the
     * cast throws and the catch drops the result without any sign.
     */
    @Override
    public void run(String result, int callId) throws JSONException {
        Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG);

        if (callId == 100) {
            try {
                FragmentParti frag = (FragmentParti) fragment;
                frag.callback(result, callId);
            } catch (Exception e) {
            }
        } else if (callId == 200) {
            try {
                FragmentFree fragment = (FragmentFree) this.fragment;
            } catch (Exception e) {
            }
        } else if (callId == 300) {
            callback(result, callId);
        } else if (callId == 400) {
            try {
                FragmentNotify frag = (FragmentNotify) fragment;
                frag.callback(result, callId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs "status"; when that is true it also needs data.version as a numeric string and "etat",
     * plus masse.title and masse._id when etat is true. A missing key throws JSONException to the
     * caller. When status is false, nothing changes and the previous message stays. Example: with
     * versionCode 8, version "9" and etat false, the message is only the update line, and the bar
     * has no action.
     */
    public void callback(String result, int callId) throws JSONException {
        JSONObject answer = new JSONObject(result);
        boolean status = answer.getBoolean("status");

        if (status) {
            // Reset on each successful answer, so messages from earlier calls never pile up.
            notificationMessage = "";
            int currentVersionCode = Integer.parseInt(answer.getJSONObject("data").getString("version"));

            if (currentVersionCode != versionCode)
                notificationMessage += "Por favor descarga la nueva versión de Play Store.\n";

            status = answer.getBoolean("etat");
            // Stored before the message check, so the floating button uses the same etatFlag even
            // when no bar is shown here.
            etatFlag = status;

            if (status) {
                JSONObject masse = answer.getJSONObject("masse");
                notificationMessage += "Destacado\n" + masse.getString("title");
                selectedMasse = masse.getString("_id");
            }

            // A bar appears only when the version differs or a highlighted item exists; unlike the
            // floating button's bar, this one disappears by itself after LENGTH_LONG.
            if ((!notificationMessage.isEmpty())) {
                snackbar = Snackbar
                        .make(toolbar, notificationMessage, Snackbar.LENGTH_LONG);

                // Allow long messages
                TextView tv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                tv.setMaxLines(8);

                if (etatFlag) {
                    snackbar.setAction("Leer", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mNavigationDrawerFragment.closeDrawer();
                            bundle = new Bundle();
                            bundle.putString("_id", selectedMasse);
                            fragment = new FragmentNotify();
                            fragment.setArguments(bundle);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container, fragment)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    });
                }
                // Changing background and action text colors
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor("#ff3F51B5"));
                snackbar.setActionTextColor(Color.parseColor("#FFFFEE19"));

                snackbar.show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first Back press, so the back stack is popped only once the
        // drawer is closed.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
