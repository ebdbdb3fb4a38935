package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** Veštenie naživo and Správny krok: the service, its button and a customer reaction. */
public class SluzbyTest extends AppTest {

    static Intent click(MainActivity a, View v, int id) {
        v.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void bothServicesShowTheirTextButtonAndAReaction() throws Exception {
        Map<?, ?>[] reactions = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("src/main/assets/reakcie.json")), "UTF-8"), Map[].class);
        MainActivity a = launch();
        for (int p = 6; p <= 7; p++) {
            View v = page(open(a, p), p).getView();
            boolean nazivo = p == 6;
            assertEquals(Html.fromHtml(a.getString(nazivo ? R.string.nazivoTitle : R.string.krokTitle)).toString(), text(v, R.id.sluzbaTitle));
            assertEquals(nazivo ? View.VISIBLE : View.GONE, v.findViewById(R.id.sluzbaNote).getVisibility());
            assertEquals(a.getString(nazivo ? R.string.nazivoBtn : R.string.krokBtn), text(v, R.id.sluzbaBtn));
            assertEquals(nazivo ? R.drawable.nazivo : R.drawable.kraca,
                    shadowOf(((ImageView) v.findViewById(R.id.sluzbaImage)).getDrawable()).getCreatedFromResId());
            Intent service = click(a, v, R.id.sluzbaBtn);
            assertEquals(nazivo ? Intent.ACTION_CALL : Intent.ACTION_VIEW, service.getAction());
            assertEquals(nazivo ? "tel: +421900000000"
                    : "http://www.app-vendor.example/?spravny-krok&utm_source=app&utm_medium=mobile&utm_campaign=android", service.getDataString());

            Map<?, ?> shown = null;
            for (Map<?, ?> r : reactions) {
                if (Html.fromHtml((String) r.get("descr")).toString().equals(text(v, R.id.sluzbaReakcie))) shown = r;
            }
            assertEquals(Html.fromHtml((String) shown.get("info")).toString(), text(v, R.id.sluzbaReakcieInfo));
            assertEquals(shown.get("button"), text(v, R.id.sluzbaReakcieBtn));
            assertEquals(shown.get("link"), click(a, v, R.id.sluzbaReakcieBtn).getDataString());
        }
        assertTrue(reactions.length > 1);
    }
}
