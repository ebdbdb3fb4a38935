package elet.mojosudsk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: mvn -B test -Dtest=StartApp launches the app, prints what it shows and saves
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        MainActivity a = launch();
        fireTheAlarm(a);
        System.out.println("Title: " + a.getSupportActionBar().getTitle());
        ListView drawer = (ListView) a.findViewById(R.id.left_drawerlist);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer: " + ((MainActivity.DrawerItem) drawer.getAdapter().getItem(i)).nazov);
        }
        for (String t : texts(page(a, a.mPager.getCurrentItem()).getView())) {
            System.out.println("Page: " + t);
        }
        View window = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/start.png");
    }
}
