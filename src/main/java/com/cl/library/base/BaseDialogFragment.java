/*
 * Gives every subclass dialog a title-less style and a content view inflated from
 * getContentViewLayoutID.
 */
package com.cl.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Inflates getContentViewLayoutID(); initView and then init run once the view exists, so views
 * looked up through getView() are there.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getContentViewLayoutID();

    public abstract void initView(View mContentView);

    public abstract void init();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, so it runs in onCreate; passing
        // getTheme() keeps whatever theme the subclass reports.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        init();
    }
}
