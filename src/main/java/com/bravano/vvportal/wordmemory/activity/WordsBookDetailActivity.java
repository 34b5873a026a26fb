package com.bravano.vvportal.wordmemory.activity;

import android.app.Activity;

/**
 * The screen that lists the book's words by the type it is given. The word-book screen opens it with its extras; what it shows is not in
 * this code.
 */
public class WordsBookDetailActivity extends Activity {
}
