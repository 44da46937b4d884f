/*
 * Inflates the form and keeps its five fields. The send button reads them and hands them to
 * Email.send along with the activity and call id 100.
 */
package com.alnelio.pdge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alnelio.classes.Email;

/**
 * Contact form. The answer comes back through MainActivity.run and FragmentParti.callback, which
 * passes on only answers whose status is true.
 */
public class FragmentContact extends Fragment {

    /**
     * Bound in onCreateView; their text is read when send is clicked, not when the view is made.
     */
    EditText nom, prenom, mail, comment, phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);
        nom = (EditText) v.findViewById(R.id.nom);
        prenom = (EditText) v.findViewById(R.id.prenom);
        mail = (EditText) v.findViewById(R.id.mail);
        comment = (EditText) v.findViewById(R.id.comment);
        phone = (EditText) v.findViewById(R.id.phone);
        v.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 100 is the call id that comes back with the answer.
                new Email().send(nom.getText().toString(), prenom.getText().toString(), mail.getText().toString(),
                        comment.getText().toString(), phone.getText().toString(), getActivity(), 100);
            }
        });
        return v;
    }

    /**
     * The answer's content is not read, so any answer that reaches here shows the same sent
     * notice.
     */
    public void callback(String result, int callId) {
        Toast.makeText(getActivity(), "Su mensaje ha sido enviado", Toast.LENGTH_LONG).show();
    }
}
