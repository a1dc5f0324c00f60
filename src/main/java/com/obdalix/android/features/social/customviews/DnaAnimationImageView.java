/*
 * An image view that uses a looping frame animation as its background. Both constructors build the
 * spinner drawable and set it as the background. showSpinner makes the view visible and starts the
 * animation. hideSpinner stops it and removes the view from layout.
 */
package com.obdalix.android.features.social.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;


public class DnaAnimationImageView extends AppCompatImageView {
    private SpinnerAnimationDrawable spinner;

    public DnaAnimationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSpinner();
    }

    private void initSpinner() {
        spinner = new SpinnerAnimationDrawable(getContext());

        setBackground(spinner);
    }

    public void showSpinner() {
        setVisibility(View.VISIBLE);
        spinner.start();
    }

    public void hideSpinner() {
        // Posting queues the stop and the GONE change on the view's message queue, so they run
        // later on the UI thread instead of right away.
        post(new Runnable() {
            @Override
            public void run() {
                spinner.stop();
                setVisibility(View.GONE);
            }
        });
    }

    public DnaAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpinner();
    }
}
