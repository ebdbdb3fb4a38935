package elet.mojosudsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Otestujte sa: the list of tests, answering, keeping the answers, and each scoring rule. */
public class SelfTestsTest extends AppTest {

    static ActivityController<TestActivity> start(long number) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("testNumber", number);
        return Robolectric.buildActivity(TestActivity.class, i).setup();
    }

    /** Taps answer index choice of question q, as a user does in the open group. */
    static void answer(TestActivity t, int q, int choice) {
        ExpandableListView list = (ExpandableListView) t.findViewById(R.id.testList);
        list.getExpandableListAdapter().getChildView(q, choice, false, null, list).performClick();
    }

    /** Answers every question with the answer worth value(q) points and returns the result text. */
    static String evaluate(long number, java.util.function.IntUnaryOperator value) {
        TestActivity t = start(number).get();
        for (int q = 0; q < t.list.size(); q++) {
            for (int c = 0; c < t.list.get(q).mAnswer.size(); c++) {
                if (t.list.get(q).mAnswer.get(c).mValue == value.applyAsInt(q)) answer(t, q, c);
            }
        }
        t.findViewById(R.id.testBtnVyhodnot).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void answeringOpensTheNextQuestionAndKeepsAnswersUntilTheEnd() {
        MainActivity a = open(launch(), 5);
        ListView tests = (ListView) page(a, 5).getView().findViewById(android.R.id.list);
        assertEquals(8, tests.getAdapter().getCount());
        tests.performItemClick(null, 2, 2);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(2L, intent.getLongExtra("testNumber", -1));

        TestActivity t = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        assertEquals("Pripúšťate si ľahko starosti?", text(t.getWindow().getDecorView(), R.id.testTitle));
        ExpandableListView list = (ExpandableListView) t.findViewById(R.id.testList);
        ProgressBar progress = (ProgressBar) t.findViewById(R.id.testProgress);
        assertTrue(list.isGroupExpanded(0));
        answer(t, 0, 1);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        answer(t, 2, 0);
        assertTrue(list.isGroupExpanded(1));
        assertEquals(2, progress.getProgress());
        assertEquals(10, progress.getMax());
        assertEquals(View.GONE, t.findViewById(R.id.testBtnVyhodnot).getVisibility());

        ActivityController<TestActivity> c = start(2);
        t = c.get();
        assertEquals(1, t.list.get(0).mSelectedAnswer);
        assertEquals(-1, t.list.get(1).mSelectedAnswer);
        assertEquals(0, t.list.get(2).mSelectedAnswer);
        assertTrue(((ExpandableListView) t.findViewById(R.id.testList)).isGroupExpanded(1));
        for (int q = 1; q < 10; q++) {
            if (q != 2) answer(t, q, 0);
        }
        assertEquals(View.VISIBLE, t.findViewById(R.id.testBtnVyhodnot).getVisibility());
        assertEquals("[ ]", RuntimeEnvironment.getApplication().getSharedPreferences("setup", Context.MODE_PRIVATE)
                .getString("TestData2", null));
        // Turning the phone keeps the finished answers, the full bar and the evaluate button.
        t = c.recreate().get();
        assertEquals(10, ((ProgressBar) t.findViewById(R.id.testProgress)).getProgress());
        assertEquals(View.VISIBLE, t.findViewById(R.id.testBtnVyhodnot).getVisibility());
        assertEquals(-1, start(2).get().list.get(0).mSelectedAnswer);
    }

    @Test
    public void totalsAndBands() {
        assertTrue(evaluate(0, q -> 4).startsWith("Získali ste 116 bodov"));
        assertTrue(evaluate(1, q -> q < 10 ? 1 : 0).startsWith("Získali ste 10 bodov"));
        String[][] bands = {
                { "2", "0", "Ste skôr mlčanlivý" }, { "2", "1", "Patríte k ľuďom" }, { "2", "2", "Ste skôr veselý" },
                { "3", "1", "Viete, že čas sú peniaze" }, { "3", "3", "Viete síce" }, { "3", "5", "Neponáhľate sa" },
                { "4", "0", "Ste veľmi nápomocná" }, { "4", "6", "Viete robiť kompromisy" }, { "4", "9", "Keď sa rozhodnete" } };
        for (String[] b : bands) {
            String result = evaluate(Long.parseLong(b[0]), q -> Integer.parseInt(b[1]));
            assertTrue(b[0] + "/" + b[1] + ": " + result, result.startsWith(b[2]));
        }
    }

    @Test
    public void theHighestCategoryWinsAndTiesFollowEachTestsRule() {
        String[][] titles = { { "Čo urazí, to dorazí", "Po daždi vyjde slnko", "Fénix vstane z popola" },
                { "Dobrodruh", "Čo oko nevidí", "Vernosť nie je prázdny klam" }, { "Porazený", "Suverén", "Pochybovač" } };
        for (int test = 5; test <= 7; test++) {
            String[] t = titles[test - 5];
            // Categories rotate 0, 1, 2; category 2 alone at the top.
            String single = evaluate(test, q -> q % 3 == 2 ? 4 : 1);
            assertTrue(single.contains(t[2]) && !single.contains(t[0]) && !single.contains(t[1]));
            // Categories 0 and 1 tie at the top.
            String tie = evaluate(test, q -> q % 3 == 2 ? 1 : 4);
            assertTrue(tie.contains(t[0]));
            assertEquals(test == 5, tie.contains(t[1]));
            assertFalse(tie.contains(t[2]));
        }
    }
}
