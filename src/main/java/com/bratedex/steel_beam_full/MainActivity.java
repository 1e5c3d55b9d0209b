/*
 * Hosts the app's navigation graph and a help dialog. onCreate loads the layout, finds the
 * NavController of the nav_host_fragment container and builds an AppBarConfiguration from its
 * graph. onSupportNavigateUp later uses that configuration, so it relies on onCreate having run
 * first. The options menu comes from a menu resource, and toSite hands a fixed web address to
 * whichever app handles ACTION_VIEW. openInfo builds an HTML help text that embeds the
 * full-version link read from the Model singleton, and shows it in an AlertDialog whose links are
 * made clickable after it is shown.
 */
package com.bratedex.steel_beam_full;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public class MainActivity extends AppCompatActivity {
    private AppBarConfiguration mAppBarConfiguration;
    NavController navController;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

            navController = Navigation.findNavController(this, R.id.nav_host_fragment);
            // Building from the graph makes the graph's start destination the only top-level
            // destination, so every other destination shows an Up button.
            mAppBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();

    }
    /**
     * An implicit view intent, so the system chooses the app that opens the URI rather than this
     * activity showing it.
     */
    void toSite(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://acme.example/"));
        startActivity(browserIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // navigateUp returns false when the current destination is top-level or has nothing to go
        // up to, and the activity's default Up handling then runs instead.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Builds and shows the help dialog; the message is HTML so it can carry paragraphs and
     * anchors, one of whose href values comes from Model at call time.
     */
    public void openInfo(View view){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // Html.fromHtml treats the embedded newline characters as ordinary whitespace, so the
        // visible paragraph and line breaks come only from the p and br tags.
        builder.setTitle("Справка").setMessage(Html.fromHtml("Программа ACME:СТАЛЬНАЯ БАЛКА предназначена для расчета самых распространенных схем балок, которые перекрывают 90% всех повседневных задач при расчетах.<p>Очень частно на объекте или при подготовке чертежей, а также при необходимости срочного расчета под рукой не оказывается компьютера, а расчет нужен срочно. Тут и выручает наше приложения для смартфона, где можно вводя минимум данных получить сразу проверку необходимой балки по прочности и по прогибу.\n" +
                "<p>Какие расчетные предпосылки в приложении введены:\n" +
                "<br>1.  Балка проверяется на предельные напряжения в сечении.\n" +
                "<br>2.  В балке вычисляется прогиб.\n" +
                "<p>Ограничения: \n" +
                "<br>1.  Считается, что балка закреплена из плоскости изгиба (что верно для 90% случаев в строительстве).\n" +
                "<br>2.  В расчетах присутствуют 3 марки стали С245, С255, С345, которые также перекрывают 95% используемых в массовом строительстве сталей.\n" +
                "<br>3.  Все коэффициенты запаса по нагрузкам и назначению взяты равными 1, что существенно уменьшает объем вводимых данных и требования к пользователю программы по знаниям строительных правил, а также предельно упрощает при необходимости «ручную» проверку правильности расчета.\n" +
                "<p>Самое удобное, что пользуясь приложением, Вы получаете доступ к сортаменту балок, что позволит не вручную вводить или проверять сечение по моменту, а сразу выбрать нужное сечение из сортамента и проверить достаточно ли оно по прочности и по величине прогиба.\n" +
                "<p>На данный момент в программе реализовано 4 типа сечений: двутавр, швеллер, квадратная гнутосварная труба и прямоугольная гнутосварная труба. Программа предоставляется в двух версиях Free и Full. Версия Free является полнофункциональной за исключением ограничения по максимальной длине балки 3м.  Если Вам необходимо рассчитывать балки без ограничения длины, то это реализовано в версии Full. Получить версию Full можно  <a href='"+
                Model.getInstance().getUrlFull() +
                "'>ЗДЕСЬ</a>.\n" +
                "<p>По вопросам и предложениям пишите нам на почту: info@courses.example\n" +
                "<p>Много полезной бесплатной полезной информации по расчетам, проектированию и строительству можно найти на нашем Youtube-канале: <a href='https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID'>ACME:Проектирование зданий</a>.\n" +
                "<p>Также на нашем сайте <a href='http://courses.example'>courses.example</a> вы можете найти полезные курсы по проектированию.")).setPositiveButton("Закрыть", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; the button triggers nothing else.
                dialog.cancel();
            }
        });
        AlertDialog dialog=builder.create();
        // The message TextView only exists once the dialog has been shown, so show must come
        // before the findViewById below; without LinkMovementMethod the anchors would look like
        // links but ignore taps.
        dialog.show();

        // Make the links in the message clickable
        ((TextView)(dialog.findViewById(android.R.id.message))).setMovementMethod(LinkMovementMethod.getInstance());
    }



}
