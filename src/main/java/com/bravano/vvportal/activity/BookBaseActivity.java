package com.bravano.vvportal.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import app.entity.ContextInfo;
import app.entity.PositionInfo;

/**
 * The base of the book screens: the owner that their view models and live data take.
 */
public abstract class BookBaseActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {
    /** The book screen in front, over which TipDialogHelper shows its tip. */
    public static BookBaseActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    protected abstract void onBookOpen(ContextInfo source, PositionInfo position, boolean record);

    protected abstract void initBaseViews();

    public abstract void onBaseRefresh();
}
