/*
 * Checks end to end that typing a prefix lists matching words with their translations, once the
 * database copy has finished.
 */
package com.melsavio.english.to.urdu.dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void typingAPrefixListsItsWordsWithTheirUrduTranslations() {
        PausedExecutorService executor = new PausedExecutorService();
        // Set before setupActivity so the copy begun in onCreate waits in the executor; runAll and
        // idling the main looper then complete it before any typing.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.word)).setText("bo");
        // setText fires afterTextChanged synchronously, so the list is already filled here, in the
        // order getWords returns.
        ListView results = activity.findViewById(R.id.results);
        assertEquals(2, results.getCount());
        assertEquals("book - کتاب", results.getItemAtPosition(0));
        assertEquals("boy - لڑکا", results.getItemAtPosition(1));
    }
}
