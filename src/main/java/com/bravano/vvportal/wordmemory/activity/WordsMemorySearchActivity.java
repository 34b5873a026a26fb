package com.bravano.vvportal.wordmemory.activity;

import android.app.Activity;

/**
 * The screen that searches the book's words. The word-book screen opens it with its extras; what it shows is not in
 * this code.
 */
public class WordsMemorySearchActivity extends Activity {
}
