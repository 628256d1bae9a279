/*
 * Robolectric tests of Dictionary's first-run copy of its bundled database into the app's
 * databases folder, and of its prefix search. The copy runs as an AsyncTask held by a
 * PausedExecutorService, so a test can inspect the progress dialog before the work runs. runAll
 * then finishes the background step, and idling the main looper runs the main-thread step after
 * it. The tests share one copy file, so each deletes or overwrites it first.
 */
package com.evvoria.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Deleting this file forces the first-run copy; writing it beforehand lets Dictionary open it
     * at once.
     */
    private final File copy = new File("/data/data/com.melsavio.english.to.urdu.dictionary/databases/dic_evvoria.db");
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void firstRunCopiesTheDatabaseBehindTheSpinner() {
        copy.delete();
        PausedExecutorService executor = new PausedExecutorService();
        // Installed before the constructor so the copy task started there is queued rather than
        // run, leaving the dialog up to be checked.
        ShadowPausedAsyncTask.overrideExecutor(executor);

        Dictionary dictionary = new Dictionary(activity);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Processing", shadowOf(dialog).getTitle());
        assertEquals("Please wait…", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());

        executor.runAll();
        // Runs the task's main-thread completion, which the test expects to have dismissed the
        // dialog and made the copied data searchable.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("sun=سورج"), pairs(dictionary.getWords("su")));
    }

    @Test
    public void failedCopyLeavesNoFileSoTheNextRunCopiesAgain() {
        File partial = new File(copy.getParentFile(), "missing.db");
        partial.delete();
        // A static, mutable file name; the finally block restores it so later tests in the same
        // JVM still use dic_evvoria.db.
        Dictionary.DATABASE_DICTIONARY = partial.getName();
        try {
            PausedExecutorService executor = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(executor);
            Dictionary dictionary = new Dictionary(activity);
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            // The test expects a failed copy to leave no file, so the next run copies again, and a
            // search to give an empty list rather than throw.
            assertFalse(partial.exists());
            assertTrue(dictionary.getWords("wa").isEmpty());
        } finally {
            Dictionary.DATABASE_DICTIONARY = "dic_evvoria.db";
        }
    }

    @Test
    public void laterRunOpensTheCopyAtOnce() throws Exception {
        Dictionary dictionary = dictionaryWithCopy();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("heart=دل"), pairs(dictionary.getWords("hea")));
    }

    @Test
    public void searchListsEachWordThatStartsWithThePrefix() throws Exception {
        Dictionary dictionary = dictionaryWithCopy();
        assertEquals(Arrays.asList("walk=چلنا", "war=جنگ", "water=پانی"), pairs(dictionary.getWords("wa")));
        assertTrue(dictionary.getWords("zebra").isEmpty());
    }

    private Dictionary dictionaryWithCopy() throws Exception {
        copy.getParentFile().mkdirs();
        // Copying the asset straight to the expected path makes the constructor find an existing
        // database, so no dialog appears.
        Files.copy(new File("src/main/assets/dic_evvoria.db").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new Dictionary(activity);
    }

    private static List<String> pairs(List<DictionaryData> words) {
        List<String> pairs = new ArrayList<>();
        for (DictionaryData word : words) {
            pairs.add(word.getEngWord() + "=" + word.getWordTrans());
        }
        return pairs;
    }
}
