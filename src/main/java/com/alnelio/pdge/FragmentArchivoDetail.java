/*
 * Reuses FragmentPartiDetail and changes only which argument supplies the document's address.
 */
package com.alnelio.pdge;

import android.os.Bundle;

/**
 * Shows an archived speech: the "idate" title and the PDF at "url", the way FragmentPartiDetail
 * shows a party document.
 */
public class FragmentArchivoDetail extends FragmentPartiDetail {

    @Override
    String address(Bundle bundle) {
        return bundle.getString("url");
    }
}
