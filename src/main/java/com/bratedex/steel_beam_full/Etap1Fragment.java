/*
 * Shows a start screen of clickable cards. Each of four scheme cards writes its index, 0 to 3,
 * into the shared Model singleton and then navigates to nav_etap2. Another card opens Model's
 * full-version URL in a browser, and the logo hands off to MainActivity.toSite. Several handlers
 * cast the host activity to MainActivity, so the fragment must be hosted by that activity.
 */
package com.bratedex.steel_beam_full;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;

public class Etap1Fragment extends Fragment {
    View root;
    MaterialCardView cvType1, cvType2, cvType3, cvType4, cvEtap1;
    ImageView ivLogo;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching; the fragment framework adds the returned root to
        // the container.
        root = inflater.inflate(R.layout.fragment_etap1, container, false);


        MaterialCardView cvFull = root.findViewById(R.id.cvFull);
        cvFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is fetched from Model when the card is clicked, not when the listener is
                // installed.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Model.getInstance().getUrlFull()));
                startActivity(browserIntent);
            }
        });

        ivLogo = root.findViewById(R.id.ivLogo);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).toSite();
            }
        });

        cvType1 = root.findViewById(R.id.cvType1);
        cvType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is written before navigate is called, so it is already set when the
                // nav_etap2 destination is created.
                Model.getInstance().setCurNumbSchema(0);
                ((MainActivity)getActivity()).navController.navigate(R.id.nav_etap2);
            }
        });
        cvType2 = root.findViewById(R.id.cvType2);
        cvType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.getInstance().setCurNumbSchema(1);
                ((MainActivity)getActivity()).navController.navigate(R.id.nav_etap2);
            }
        });
        cvType3 = root.findViewById(R.id.cvType3);
        cvType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.getInstance().setCurNumbSchema(2);
                ((MainActivity)getActivity()).navController.navigate(R.id.nav_etap2);
            }
        });
        cvType4 = root.findViewById(R.id.cvType4);
        cvType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.getInstance().setCurNumbSchema(3);
                ((MainActivity)getActivity()).navController.navigate(R.id.nav_etap2);
            }
        });

        cvEtap1 = root.findViewById(R.id.cvEtap1);
        // Setting the color in code overrides any card background given in the layout.
        cvEtap1.setCardBackgroundColor(Color.RED);

        return root;
    }
}
