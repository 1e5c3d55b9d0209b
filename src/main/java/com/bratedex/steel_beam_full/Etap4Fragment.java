/*
 * The results screen picks a diagram layout for the current load schema, inflates it from a
 * ViewStub, and fills it and the result texts from values the Model has already calculated. For
 * schema 1, the ratio B/L chooses one of five diagram variants and stores that choice in the Model
 * as type2diagram. Draw() writes the shear, moment and deflection values, compares deflection with
 * L/200 and a stress figure with the Model's R, and colours each verdict red or green. The
 * selection card runs select(), which walks the section table, recalculating the Model for each
 * row, and redraws the screen only when a row passes.
 */
package com.bratedex.steel_beam_full;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;

/**
 * The diagram value fields come from the inflated stub and the result texts come from root. Draw()
 * and select() both need onCreateView to have found them first.
 */
public class Etap4Fragment extends Fragment {

    View root;
    RelativeLayout rlDiagramQ;
    LinearLayout llDeflection, llPrev, llNext;
    TextView tvPrev, tvNext;
    TextView tvValueQ1, tvValueQ2, tvValueM, tvValueF, tvResult1, tvResult2, tvResult3;
    MaterialCardView cvEtap4, cvSelection, cvDiagram;
    ImageView ivLogo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        root = inflater.inflate(R.layout.fragment_etap4, container, false);

        MaterialCardView cvFull = root.findViewById(R.id.cvFull);
        cvFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Model.getInstance().getUrlFull()));
                startActivity(intent);
            }
        });

        // The selection card searches the section table for a passing row, using the Model's
        // current loads, steel and deflection setting.
        cvSelection = root.findViewById(R.id.cvSelection);
        cvSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select();
            }
        });

        rlDiagramQ = root.findViewById(R.id.rlDiagramQ);


        ivLogo = root.findViewById(R.id.ivLogo);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.toSite();
            }
        });

        cvEtap4 = root.findViewById(R.id.cvEtap4);
        cvEtap4.setCardBackgroundColor(Color.RED);

        llPrev = root.findViewById(R.id.llPrev);
        llNext = root.findViewById(R.id.llNext);

        tvPrev = root.findViewById(R.id.tvPrev); tvPrev.setText("Вернуться к шагу 3");
        tvNext = root.findViewById(R.id.tvNext); tvNext.setText("Получите бонус");

        llPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.navController.navigate(R.id.nav_etap3);
            }
        });
        // The next-step row leaves the wizard and opens a fixed web address in a browser.
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://beam-calc.example/"));
                startActivity(intent);

            }
        });

        //стаб
        ViewStub stub = root.findViewById(R.id.vsTypeDiagram);

        // The stub layout has to be set before inflate(). A ViewStub can be inflated only once,
        // and each onCreateView call inflates a fresh layout with a new stub.
        if (Model.getInstance().getCurNumbSchema() == 0){
            stub.setLayoutResource(R.layout.stub_diagram_type1);
        }

            if (Model.getInstance().getCurNumbSchema() == 1){
                // alpha is the relative position of the point load along the span. For example,
                // alpha = 0.25 is not below 1/4 and so gives type 2, and alpha = 0.5 gives type 3.
                double alpha = Model.getInstance().getValueB()/Model.getInstance().getValueL();

                //определяем тип эпюры Q
                if (alpha<1/4f){Model.getInstance().setType2diagram(1);}
                else if (alpha<5/12f){Model.getInstance().setType2diagram(2);}
                else if (alpha<7/12f){Model.getInstance().setType2diagram(3);}
                else if (alpha<3/4f){Model.getInstance().setType2diagram(4);}
                else {Model.getInstance().setType2diagram(5);}

                // The type is read back from the Model to map each of the five values to its own
                // layout.
                if (Model.getInstance().getType2diagram() == 1){stub.setLayoutResource(R.layout.stub_diagram_type21);}
                if (Model.getInstance().getType2diagram() == 2){stub.setLayoutResource(R.layout.stub_diagram_type22);}
                if (Model.getInstance().getType2diagram() == 3){stub.setLayoutResource(R.layout.stub_diagram_type23);}
                if (Model.getInstance().getType2diagram() == 4){stub.setLayoutResource(R.layout.stub_diagram_type24);}
                if (Model.getInstance().getType2diagram() == 5){stub.setLayoutResource(R.layout.stub_diagram_type25);}

            }

            if (Model.getInstance().getCurNumbSchema() == 2){
                stub.setLayoutResource(R.layout.stub_diagram_type3);
            }

            if (Model.getInstance().getCurNumbSchema() == 3){
                stub.setLayoutResource(R.layout.stub_diagram_type4);
            }

            // inflate() returns the root of the chosen layout. The diagram value fields are looked
            // up inside it, because they belong to that layout.
            View inflated = stub.inflate();

            llDeflection = inflated.findViewById(R.id.llDeflection);

            tvValueQ1 = inflated.findViewById(R.id.tvValueQ1);
            tvValueQ2 = inflated.findViewById(R.id.tvValueQ2);
            tvValueM = inflated.findViewById(R.id.tvValueM);
            tvValueF = inflated.findViewById(R.id.tvValueF);

            // The result texts are part of the fragment's own layout, not the stub.
            tvResult1 = root.findViewById(R.id.tvResult1);
            tvResult2 = root.findViewById(R.id.tvResult2); tvResult2.setText("Запас по прочности 42%");
            tvResult3 = root.findViewById(R.id.tvResult3);


        // Draw() runs last, once every field it writes to has been found.
        Draw();

        return root;
    }

    /**
     * Tries table rows in array order and keeps the first that passes strength, plus deflection
     * when that option is on. Each try stores the row index and reruns calculate(); when nothing
     * passes, the row chosen before is stored and calculated again.
     */
    void select(){
        boolean goodP = false;
        // The current row is saved so the Model can be restored if no row passes.
        int chosen = Model.getInstance().getCurrentNumbSizeSortament();
        for (int i = 1; i < Model.getInstance().getCurrentArrSortament().length; i++) {

            Model.getInstance().setCurrentNumbSizeSortament(i);

            // calculate() has to run after each index change, because getValueM and getValueF
            // return results for the row that is stored.
            Model.getInstance().calculate();

            // Both values are in millimetres. For example, L = 3 gives fMax = round(3 / 200 ×
            // 1000) = 15, and getValueF = 0.0123 gives f = 12.
            int f =(int) Math.round(Model.getInstance().getValueF()*1000f);
            int fMax = (int) Math.round(Model.getInstance().getValueL()/200f*1000);

            // Column 2 of the current row is parsed with Double.parseDouble, which throws
            // NumberFormatException if the text is not numeric. The result is rounded to a whole
            // number before it is compared with R.
            double strength =  Math.round(Model.getInstance().getValueM()* 1000 * 100/
                    Double.parseDouble(Model.getInstance().getCurrentArrSortament()[Model.getInstance().getCurrentNumbSizeSortament()][2])/10.19716);

            if (strength <= Model.getInstance().getValueR()){
                // Deflection limits the choice only when the check is on. A row passes when f is
                // at most L/200.
                if (Model.getInstance().isCalcDeflection()==false || (Model.getInstance().isCalcDeflection()==true && f <=fMax)){
                    goodP = true;
                    break;
                }
            }
        }

        // On failure, Model goes back to the row chosen before, so the screen's results still hold.
        if (goodP){
            Draw();
        }
        else{
            // The saved index is restored and the Model is recalculated, because the loop left the
            // Model on the last row it tried.
            Model.getInstance().setCurrentNumbSizeSortament(chosen);
            Model.getInstance().calculate();
            Toast.makeText(getContext(), "Сечение не удалось подобрать. Сортамент исчерпан" , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every value comes from the Model as last calculated. Schemas 2 and 3 fill fewer fields than
     * schemas 0 and 1.
     */
    void Draw(){

        if (Model.getInstance().getCurNumbSchema() == 0){
            tvValueQ1.setText(String.valueOf(Model.getInstance().getValueQ1()) +" т");
            tvValueQ2.setText(String.valueOf(Model.getInstance().getValueQ1()) +" т");
            tvValueM.setText(String.valueOf(Model.getInstance().getValueM()) +" т⋅м");
            tvValueF.setText(String.valueOf(Math.round(Model.getInstance().getValueF()*1000f)) +" мм");
        }

        if (Model.getInstance().getCurNumbSchema() == 1){
            tvValueQ1.setText(String.valueOf(Model.getInstance().getValueQ1()) +" т");
            tvValueQ2.setText(String.valueOf(Model.getInstance().getValueQ2()) +" т");
            tvValueM.setText(String.valueOf(Model.getInstance().getValueM()) +" т⋅м");
            tvValueF.setText(String.valueOf(Math.round(Model.getInstance().getValueF()*1000f)) +" мм");
        }

        //Схема 3
        if (Model.getInstance().getCurNumbSchema() == 2){
            tvValueQ1.setText(String.valueOf(Model.getInstance().getValueQ1()) +" т");
            tvValueM.setText(String.valueOf(Model.getInstance().getValueM()) +" т⋅м");
            tvValueF.setText(String.valueOf(Math.round(Model.getInstance().getValueF()*1000f)) +" мм");
        }

        //Схема 4
        if (Model.getInstance().getCurNumbSchema() == 3){
            tvValueQ2.setText(String.valueOf(Model.getInstance().getValueQ1()) +" т");
            tvValueM.setText(String.valueOf(Model.getInstance().getValueM()) +" т⋅м");
            tvValueF.setText(String.valueOf(Math.round(Model.getInstance().getValueF()*1000f)) +" мм");
        }

        // When the check is off, the deflection row in the diagram is hidden. The verdict text
        // below is hidden too.
        if (Model.getInstance().isCalcDeflection() == false){
            llDeflection.setVisibility(View.GONE);
        }
        if (Model.getInstance().isCalcDeflection() == true){
            // These use the same millimetre figures as select(), so the verdict here agrees with
            // the search.
            int f =(int) Math.round(Model.getInstance().getValueF()*1000f);
            int fMax = (int) Math.round(Model.getInstance().getValueL()/200f*1000);

            String message = "";


            // The test is strict, so equality passes. For example, f = 15 with fMax = 15 gives the
            // green message.
            if (f > fMax){
                tvResult3.setTextColor(Color.parseColor("#ff0000"));
                message = "Прогиб " + f + " мм > L/200 = " + fMax +
                        "мм \n Необходимо увеличить сечение";

            }
            else {
                tvResult3.setTextColor(Color.parseColor("#136734"));
                message = "Прогиб "+ f + " мм <= L/200 = " + fMax +
                        "мм \n Сечение удовлетворяет условиям";
            }

            tvResult3.setText(message);
            tvResult3.setVisibility(View.VISIBLE);
        }

        if (Model.getInstance().isCalcDeflection() == false){
            tvResult3.setVisibility(View.GONE);
        }

        // The same rounded stress figure as in select() is computed, for the row currently stored
        // in the Model.
        double strength =  Math.round(Model.getInstance().getValueM()* 1000 * 100/
                Double.parseDouble(Model.getInstance().getCurrentArrSortament()[Model.getInstance().getCurrentNumbSizeSortament()][2])/10.19716);

        System.out.println("strength--------------" +strength);

        System.out.println("1strength--------------" + Model.getInstance().getValueM());
        System.out.println("2strength--------------" +Model.getInstance().getCurrentArrSortament()[Model.getInstance().getCurrentNumbSizeSortament()][2]);
        System.out.println("3strength--------------" +Model.getInstance().getCurrentNumbSizeSortament());

        // valueR is an int, but strength is a double, so the division below is a floating-point
        // division.
        int valueR = Model.getInstance().getValueR();
        String message = "";
        // A negative strength skips the verdict, so message stays empty and the text view is
        // cleared.
        if (strength >= 0){
            double kisp = (strength/valueR);
            // The ratio is rounded to two decimals. For example, strength 2100 with R = 2400 gives
            // 0.875, which rounds to 88 and then to 0.88.
            float ratio = Math.round(kisp*100)/100f;

            // Strength equal to R takes the pass branch, matching the <= test in select().
            if (strength>valueR){

                tvResult2.setTextColor(Color.parseColor("#ff0000"));
                message =  " Кисп="+ratio+" > 1 - нужно увеличить сечение.";
            }
            else{
                tvResult2.setTextColor(Color.parseColor("#136734"));
                message =  " Кисп="+ratio+" < 1 - сечение проходит по прочности.";
            }

        }

        tvResult2.setText(message);
        // Shows the text returned by Model.getSelectSize().
        tvResult1.setText(Model.getInstance().getSelectSize());
    }
}
