/*
 * Lists a fixed set of document titles and opens the matching document in a detail screen. aTitles
 * feeds a SimpleAdapter one row per title. A tap passes the title and the URL at the same position
 * to a new FragmentArchivoDetail, which replaces the container's content and is pushed on the back
 * stack. The two arrays are parallel and are read only by index, so their order and length must
 * match for every row to open the right document.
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

public class FragmentArchivo extends Fragment {
    Fragment fragment;
    private ListView maListViewPerso;
    /**
     * Holds the position of the last tapped row.
     */
    int level = 0;

    /**
     * Titles run from the newest year to the oldest. Index i pairs with aUrls[i], and both arrays
     * hold 16 entries.
     */
    String[] aTitles = {
            "2014. Mensaje del Jefe del Estado por el fin del año 2014 y el inicio del año 2015",
            "2014. Discurso de Apertura de la Quinta Mesa del Dialogo Nacional",
            "2014. Convocatoria de la Quinta Mesa del Diálogo Nacional",

            "2013. Mensaje a la Nación con Motivo del fin de Año 2013 y principios del 2014",
            "2013. Discurso en el Juramento de los Secretarios Generales",

            "2012. Discurso de Apertura V Congreso Ordinario del PDGE",

            "2010. Discurso en el Juramento de los Secretarios Generales ",
            "2010. Discurso de Apertura I Congreso Especial de Jóvenes",
            "2010. Discurso con ocasión del Congreso Especial de Jóvenes.",

            "2008. Discurso por el 40 Aniversario de la Independencia.",

            "2006. Discurso de Apertura IV Congreso Ordinario del PDGE",

            "2001. Discurso de Apertura III Congreso Ordinario del PDGE",

            "1997. Discurso de Apertura II Congreso Extraordinario del PDGE.",

            "1995. Discurso de Apertura II Congreso Ordinario del PDGE.",

            "1991. Discurso de Apertura I Congreso Extraordinario del PDGE",

            "1988. Discurso de Apertura I Congreso Ordinario del PDGE"};

    /**
     * Must stay aligned with aTitles. The list shows only titles, so a title added without its URL
     * throws ArrayIndexOutOfBoundsException when tapped, and a misplaced URL opens the wrong
     * document.
     */
    String[] aUrls = {
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2014_-_MENSAJE_DEL_JEFE_DEL_ESTADO_POR_EL_FIN_DEL_ANIO_2014_Y_EL_INICIO_DEL_ANIO_2015.PDF",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2014_-_DISCURSO_DE_APERTURA_DE_LA_QUINTA_MESA_DEL_DIALOGO_NACIONAL.PDF",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2014__-__CONVOCATORIA_DE_LA_QUINTA_MESA_DEL_DIALOGO_NACIONAL.PDF",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2013-_MENSAJE_A_LA_NACION_CON_MOTIVO_DEL_FIN_DE_ANIO_2013_Y_PRINCIPIOS_DEL_2014.PDF",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2013_discurso_en_el_juramento_de_los_secretarios_generales_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2012_discurso_de_apertura_v_congreso_ordinario_del_pdge_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2010_discurso_en_el_juramento_de_los_secretarios_generales_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2010_discurso_de_apertura_i_congreso_especial_de_jovenes_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2010_discurso_con_ocasion_del_congreso_especial_de_jovenes_h_m_obiang_nguema_mangue.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2008_discurso_por_el_40_aniversario_de_la_independencia_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2006_discurso_de_apertura_iv_congreso_ordinario_del_pdge_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/2001_discurso_de_apertura_iiii_congreso_ordinario_del_pdge_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/1997_discurso_de_apertura_ii_congreso_extraordinario_del_pdge_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/1995_discurso_de_apertura_ii_congreso_ordinario_del_pdge_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/1991_discurso_de_apertura_i_congreso_extraordinario_del_pdge_s_e_obiang_nguema_mbasogo.pdf",
            "http://www.pdgeguineaecuatorial.com/descargas/archivo_historico/DISCURSOS/apertura_i_congreso_ordinario_del_pdge_s_e_onm.pdf"
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_archivo, container, false);
        maListViewPerso = (ListView) v.findViewById(R.id.listviewperso);
        // Each row is a map with the single key "idate", which the adapter binds to the R.id.idate
        // text view through its from and to arrays.
        ArrayList<HashMap<String, String>> listItem = new ArrayList<>();
        // Loops over aTitles only; aUrls is not read until a row is tapped.
        for (int i = 0; i < aTitles.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("idate", aTitles[i]);
            listItem.add(map);
        }
        // Rows stay in aTitles order, so a list position is also an index into both arrays.
        SimpleAdapter adapter = new SimpleAdapter(this.getActivity().getBaseContext(), listItem, R.layout.archivo_item,
                new String[]{"idate"}, new int[]{R.id.idate});

        maListViewPerso.setAdapter(adapter);


        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // position equals the array index because the adapter holds one row per title,
                // with none filtered or reordered.
                level = position;
                fragment = new FragmentArchivoDetail();
                // The detail screen receives the row's title under "idate" and its document
                // address under "url".
                final Bundle bundle = new Bundle();
                bundle.putString("idate", aTitles[position]);
                bundle.putString("url", aUrls[position]);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // replace swaps out whatever the container shows, and addToBackStack lets the back
                // button undo this transaction and return to the list.
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        return v;
    }
}
