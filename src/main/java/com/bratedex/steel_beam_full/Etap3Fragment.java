/*
 * The third wizard step lets the user pick one of three steel types and turn the deflection check
 * on or off, and both choices go straight into the Model singleton. The next-step row and the
 * calculate card run the same sequence. If the Model is not full and L is above 3, a span-limit
 * notice appears. If schema 1 has B not below L, a dialog appears. Otherwise validate() checks the
 * inputs for the current schema, runs Model.calculate() and navigates to step 4. The header logo
 * and the full-version card hand off to MainActivity or open the Model's full-version URL.
 */
package com.bratedex.steel_beam_full;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;

/**
 * Every view reference is set in onCreateView, so selectSteel and validate must run only after the
 * view has been created.
 */
public class Etap3Fragment extends Fragment {

    View root;

    MaterialCardView cvEtap3, cvTypeSteel1, cvTypeSteel2, cvTypeSteel3, cvCalculate;
    LinearLayout llPrev, llNext;
    TextView tvPrev, tvNext;
    ImageView ivLogo;
    CheckBox cbCalcDeflection;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_etap3, container, false);

        ivLogo = root.findViewById(R.id.ivLogo);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is cast to MainActivity, so this fragment can only be hosted
                // there.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.toSite();
            }
        });

        MaterialCardView cvFull = root.findViewById(R.id.cvFull);
        cvFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW lets the system choose an app for the URL. startActivity throws
                // ActivityNotFoundException if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Model.getInstance().getUrlFull()));
                startActivity(intent);
            }
        });

        cvEtap3 = root.findViewById(R.id.cvEtap3);
        // The step-3 card is tinted to mark the current step in the progress header.
        cvEtap3.setCardBackgroundColor(Color.RED);

        llPrev = root.findViewById(R.id.llPrev);
        llNext = root.findViewById(R.id.llNext);

        tvPrev = root.findViewById(R.id.tvPrev); tvPrev.setText("Вернуться к шагу 2");
        tvNext = root.findViewById(R.id.tvNext); tvNext.setText("Перейти к шагу 4");

        llPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.navController.navigate(R.id.nav_etap2);
            }
        });
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice is only a dialog and does not return. For example, with isFull()
                // false and L = 4, the notice opens and the B/L check below still runs.
                if (!Model.getInstance().isFull() && Model.getInstance().getValueL() > 3){
                    showAlert1();
                }

                // Schema 1 needs the point B strictly inside the span, so B = L = 3 is already
                // rejected here before validate() runs.
                if (Model.getInstance().getCurNumbSchema() == 1 && Model.getInstance().getValueB() >= Model.getInstance().getValueL()){
                    showAlert();
                }
                else {
                    validate();
                }
         }
        });

        cvTypeSteel1 = root.findViewById(R.id.cvTypeSteel1);
        cvTypeSteel2 = root.findViewById(R.id.cvTypeSteel2);
        cvTypeSteel3 = root.findViewById(R.id.cvTypeSteel3);

        cvTypeSteel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSteel(1);
            }
        });
        cvTypeSteel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSteel(2);
            }
        });
        cvTypeSteel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSteel(3);
            }
        });

        cvCalculate = root.findViewById(R.id.cvCalculate);
        cvCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Model.getInstance().isFull() && Model.getInstance().getValueL() > 3){
                    showAlert1();
                }


                if (Model.getInstance().getCurNumbSchema() == 1 && Model.getInstance().getValueB() >= Model.getInstance().getValueL()){
                    showAlert();
                }
                else {
                    validate();
                }
            }
        });

        cbCalcDeflection = root.findViewById(R.id.cbCalcDeflection);
        // The stored state is applied before the listener is attached, so restoring the box does
        // not write the value back to the Model.
        cbCalcDeflection.setChecked(Model.getInstance().isCalcDeflection());
        cbCalcDeflection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Model.getInstance().setCalcDeflection(isChecked);

            }
        });

        // This restores the highlight for the type stored earlier. It has to follow the three
        // findViewById calls above, because selectSteel tints those cards.
        selectSteel(Model.getInstance().getCurrentTypeSteel());

            return root;
    }

    /**
     * The type is stored first and the cards are then recoloured: all three are reset to "#D6D6D6"
     * and only the matching one is set to "#FF0000".
     */
    void selectSteel(int typeSteel){
        Model.getInstance().setCurrentTypeSteel(typeSteel);

        cvTypeSteel1.setCardBackgroundColor(Color.parseColor("#D6D6D6"));
        cvTypeSteel2.setCardBackgroundColor(Color.parseColor("#D6D6D6"));
        cvTypeSteel3.setCardBackgroundColor(Color.parseColor("#D6D6D6"));

        // A value outside 1..3 is still stored in the Model, but every card stays in the reset
        // colour.
        if (typeSteel == 1){
            cvTypeSteel1.setCardBackgroundColor(Color.parseColor("#FF0000"));
        }
        if (typeSteel == 2){
            cvTypeSteel2.setCardBackgroundColor(Color.parseColor("#FF0000"));
        }
        if (typeSteel == 3){
            cvTypeSteel3.setCardBackgroundColor(Color.parseColor("#FF0000"));
        }
    }

    /**
     * Each failing check overwrites message, so only the last failure is shown. For schema 1 with
     * P, L and B all zero, the toast reports B.
     */
    void validate(){
        String message = null;
        boolean valid = true;

        // Schemas 0 and 2 need a distributed load q and a span L.
        if (Model.getInstance().getCurNumbSchema() == 0 || Model.getInstance().getCurNumbSchema() == 2){
            if (Model.getInstance().getValueQ() <= 0){
                valid = false;
                message = "Не введенно значение q";
            }
            if (Model.getInstance().getValueL() <= 0){
                valid = false;
                message = "Не введенно значение L";
            }
        }

        // Schemas 1 and 3 need a point load P and a span L. Schema 1 also needs the distance B.
        if (Model.getInstance().getCurNumbSchema() == 1 || Model.getInstance().getCurNumbSchema() == 3){
            if (Model.getInstance().getValueP() <= 0){
                valid = false;
                message = "Не введенно значение P";
            }
            if (Model.getInstance().getValueL() <= 0){
                valid = false;
                message = "Не введенно значение L";
            }
            if (Model.getInstance().getCurNumbSchema() == 1 && Model.getInstance().getValueB() <= 0){
                valid = false;
                message = "Не введенно значение B";
            }
        }


        // The Model is calculated before navigation so that step 4 reads results that are already
        // computed.
        if (valid){
            Model.getInstance().calculate();
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.navController.navigate(R.id.nav_etap4);
        }
        else {
            // message is non-null here, because valid is only cleared together with setting a
            // message.
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The single button cancels the dialog, which dismisses it and leaves the user on this step.
     */
    void showAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Параметр B должен быть меньше параметра L")
                .setPositiveButton("Закрыть", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * This dialog also only informs the user. Closing it does not stop the flow that opened it.
     */
    void showAlert1(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("В этой версии вы не можете рассчитывать длину пролета больше 3 метров. " +
                "Приобретите полную версию")
                .setPositiveButton("Закрыть", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


}
