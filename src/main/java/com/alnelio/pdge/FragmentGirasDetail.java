/*
 * Streams a video from urlBase + "/video/" + the "position" argument into a VideoView and shows a
 * cancellable progress dialog until the player is prepared. When offline, miss shows its notice
 * and nothing loads. onStop dismisses the dialog in case the video never became ready.
 */
package com.alnelio.pdge;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.alnelio.classes.Commun;
import com.alnelio.classes.miss;

public class FragmentGirasDetail extends Fragment {
    VideoView video;
    ProgressDialog mProgressDialog;
    GlobVar global = GlobVar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_giras_detail, container, false);
        video = (VideoView)v.findViewById(R.id.video);
        if (Commun.isOnline()) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Cargando video "
                   +"Por favor, espere...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            // For a "position" of "3" the URI becomes the base URL followed by "/video/3".
            Uri uri = Uri.parse(global.getUrlBase() + "/video/" + getArguments().getString("position"));
            video.setVideoURI(uri);
            // Playback starts and the dialog closes only once the player is prepared, so the
            // dialog stays up while buffering.
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    video.start();
                    mProgressDialog.dismiss();
                }
            });

        } else {
            new miss(getActivity(), getActivity().getSupportFragmentManager()).missing();
        }
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog exists only when the online branch ran, hence the null check.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }
}
