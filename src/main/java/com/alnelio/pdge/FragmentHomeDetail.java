/*
 * Declares a fragment that adds nothing to the support Fragment it extends.
 */
package com.alnelio.pdge;

import android.support.v4.app.Fragment;

public class FragmentHomeDetail extends Fragment {
}
