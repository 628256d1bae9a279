/*
 * Each edit of the word field re-queries the dictionary by prefix and refills a list with lines of
 * the form English word, dash, Urdu translation. onCreate builds the Dictionary before attaching
 * the listener, so every callback has one to query, and the adapter is the list's only state.
 */
package com.melsavio.english.to.urdu.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.evvoria.dictionary.Dictionary;
import com.evvoria.dictionary.DictionaryData;

/**
 * The search screen: lists each word that starts with the typed text, with its Urdu translation.
 */
public class MainActivity extends Activity {

    private Dictionary dictionary;
    private ArrayAdapter<String> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dictionary = new Dictionary(this);

        // Starts empty, and afterTextChanged is its only filler; each add refreshes the ListView
        // because ArrayAdapter notifies on change by default.
        results = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.results)).setAdapter(results);
        ((EditText) findViewById(R.id.word)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first drops rows from the previous prefix; the test expects typing bo
                // to yield exactly book - کتاب then boy - لڑکا.
                results.clear();
                for (DictionaryData data : dictionary.getWords(s.toString())) {
                    results.add(data.getEngWord() + " - " + data.getWordTrans());
                }
            }
        });
    }
}
