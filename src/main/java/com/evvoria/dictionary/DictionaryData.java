/*
 * Holds one search result: an English word paired with its translation, which Dictionary.getWords
 * fills from the table's English and Urdu columns.
 */
package com.evvoria.dictionary;

public class DictionaryData {

    private String engWord;
    private String wordTrans;

    public DictionaryData(String engWord, String wordTrans){
        this.engWord = engWord;
        this.wordTrans = wordTrans;
    }

    public String getEngWord() {
        return engWord;
    }

    public void setEngWord(String engWord) {
        this.engWord = engWord;
    }

    public String getWordTrans() {
        return wordTrans;
    }

    public void setWordTrans(String wordTrans) {
        this.wordTrans = wordTrans;
    }
}
