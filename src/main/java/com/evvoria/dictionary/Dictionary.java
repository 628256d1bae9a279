/*
 * Gives prefix search over an English-to-Urdu word table kept in a SQLite file in the app's
 * databases folder. The constructor checks for that file. If it exists, the constructor opens it.
 * If not, a background task copies the bundled asset there behind a spinner dialog and opens it
 * when finished. dictionaryDatabase is the shared state between the two paths. Until it is set,
 * getWords returns an empty list.
 */
package com.evvoria.dictionary;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melsavio.english.to.urdu.dictionary.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Dictionary {

    public static String DATABASE_DICTIONARY = "dic_evvoria.db";
    public static int DATABASE_VERSION = 1;

    public static String TABLE_WORDS = "words";
    public static String KEY_ID = "_id";
    public static String KEY_ENGLISH_WORD = "eng_word";
    public static String KEY_ENGLISH_GRAMMER = "eng_grammer";
    public static String KEY_URDU_WORD = "urdu_word";

    private Context context;
    private SQLiteDatabase dictionaryDatabase;
    /**
     * Static and set only by isDatabaseExist, so that method must run before the path is used to
     * open or copy the file.
     */
    private static String DATABASE_LOCATION;

    public Dictionary(Context context){
        this.context = context;

        // Evaluated first, so DATABASE_LOCATION is already filled in for both branches.
        if(isDatabaseExist()){
            dictionaryDatabase = SQLiteDatabase.openOrCreateDatabase(DATABASE_LOCATION, null);
        }else{
            // The copy runs asynchronously. The constructor returns while dictionaryDatabase is
            // still null, and it stays null until onPostExecute opens the file. Argument order
            // matters: destination path, then asset name.
            new DictionaryDataloader(context).execute(DATABASE_LOCATION, DATABASE_DICTIONARY);
        }

    }

    public ArrayList<DictionaryData> getWords(String searchWord){

        ArrayList<DictionaryData> words = new ArrayList<DictionaryData>();
        String  selectQuery = KEY_ENGLISH_WORD + " LIKE ?";
        // Prefix match. For example, "app" becomes "app%" and matches "apple" and "apply". An
        // empty searchWord becomes "%" and matches every row.
        String[] selectArgs = new String[]{searchWord + "%"};

        // No database is open while the first-run copy runs or after it failed.
        if(dictionaryDatabase == null){
            return words;
        }

        // A null column list fetches all columns. With no orderBy, the row order is not specified.
        Cursor c = dictionaryDatabase.query(TABLE_WORDS, null, selectQuery, selectArgs, null, null, null);
        while(c.moveToNext()){
            // The try is per row, so a row that fails to read is skipped and the rest are still
            // returned.
            try{
                DictionaryData data = new DictionaryData(
                        c.getString(c.getColumnIndex(KEY_ENGLISH_WORD)),
                        c.getString(c.getColumnIndex(KEY_URDU_WORD))
                );
                words.add(data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        c.close();

        return words;
    }

    private boolean isDatabaseExist(){
        try{
            String packageName = context.getPackageName();
            // The path is built from the package name rather than asked of the platform.
            String destPath = "/data/data/" + packageName + "/databases";
            DATABASE_LOCATION = "/data/data/" + packageName + "/databases/" + DATABASE_DICTIONARY;

            File databaseFolder = new File(destPath);
            File databaseFile = new File(DATABASE_LOCATION);

            // Creates the folder so the later FileOutputStream can create the database file inside
            // it.
            if (!databaseFolder.exists()) {
                databaseFolder.mkdirs();
                databaseFolder.createNewFile();
            }

            // Any I/O failure above ends in false, which makes the constructor start the copy.
            return databaseFile.exists();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /** Copies the bundled dictionary database from assets and opens it when done. */
    private class DictionaryDataloader extends AsyncTask<String, String, String> {

        private Context context;
        private ProgressDialog pd;

        public DictionaryDataloader(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setTitle(R.string.processing);
            pd.setMessage(context.getResources().getString(R.string.please_wait));
            pd.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss the dialog while the file is still being
            // written.
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            OutputStream databaseOutput = null;
            InputStream databaseInput = null;
            try{
                // arg[0] is the destination file and arg[1] is the asset name, as passed by the
                // constructor.
                String outFileName = arg[0];
                databaseOutput = new FileOutputStream(outFileName);

                byte[] buffer = new byte[1024];
                int len;

                databaseInput = context.getAssets().open(arg[1]);

                // read returns -1 at end of stream, which ends the loop.
                while((len = databaseInput.read(buffer)) > 0){
                    databaseOutput.write(buffer, 0, len);
                    databaseOutput.flush();
                }

                databaseInput.close();

                databaseOutput.flush();
                databaseOutput.close();
                // The path is the success signal that onPostExecute checks for null.
                return outFileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try{
                    if(databaseInput != null) databaseInput.close();
                    if(databaseOutput != null) databaseOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The copy failed: remove the partial file so the next launch copies it again.
            new File(arg[0]).delete();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the copy. result is null when the copy failed, and then
            // no database is opened, since opening would create an empty one in its place.
            if(result != null){
                dictionaryDatabase = SQLiteDatabase.openOrCreateDatabase(DATABASE_LOCATION, null);
            }
            // Dismissed whether or not the copy succeeded.
            pd.dismiss();
        }
    }

}
