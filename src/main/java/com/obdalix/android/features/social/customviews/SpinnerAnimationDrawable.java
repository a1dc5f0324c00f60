/*
 * An animation drawable built from 37 drawable resources whose names carry the frame index. The
 * frames are looked up by name and added in order when the drawable is constructed.
 */
package com.obdalix.android.features.social.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;

public class SpinnerAnimationDrawable extends AnimationDrawable {

    Context context;

    public SpinnerAnimationDrawable(Context context){
        super();

        this.context = context;
        loadFrames();
    }

    private void loadFrames(){
        Resources res = context.getResources();

        int frameCount = 37;
        // Integer division gives 30 ms per frame, about 33 frames per second, so one 37-frame
        // cycle lasts 1110 ms.
        int frameTime = 1000 / 33;

        for(int i = 1; i <= frameCount; i++){
            // frame drawables are named with a zero-padded index, e.g. loading_spinner0001
            String imageName = "loading_spinner00";

            // The extra zero for single digits keeps every index at four digits: i = 7 ends in
            // 0007, and i = 12 ends in 0012.
            if(i < 10){
                imageName += "0";
            }

            imageName += i;

            addFrame(res.getDrawable(res.getIdentifier(imageName, "drawable", context.getPackageName())), frameTime);
        }
    }
}
