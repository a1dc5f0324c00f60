package com.obdalix.android.dataTypes.Adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.google.android.material.appbar.AppBarLayout;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    private int startToolbarHeight;
    private int startHeight;
    private int startXPositionImage;

    private float finalHeight;
    private float finalXPosition;

    private int startYPositionImage;
    private float finalYPosition;
    private float finalToolbarHeight;
    private Context mContext;
    private boolean initialised = false;

    private float amountOfToolbarToMove;
    private float amountOfImageToReduce;
    private float amountToMoveYPosition;
    private float amountToMoveXPosition;

    //get the density of the screen, used as a scale factor for the default dimensions
    public static float getDensity(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    //constructor for the system to create our behavior
    //retrieves our 4 custom attributes and turns them into usable floats
    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        super();
        mContext = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            // attribute indices: 0 finalHeight, 1 finalToolbarHeight, 2 finalXPosition, 3 finalYPosition
            finalXPosition = a.getDimension(2, 10 * getDensity( context));
            finalYPosition = a.getDimension(3, 10 * getDensity( context));
            finalHeight = a.getDimension(0, 35 * getDensity( context));
            finalToolbarHeight = a.getDimension(1, 35 * getDensity( context));
            a.recycle();
        }
    }

    //set some private fields for use later on.
    private void initProperties(LinearLayout child, View dependency) {
        if (!initialised) {
            startHeight = child.getHeight();
            startXPositionImage = (int) child.getX();
            startYPositionImage = (int) child.getY();
            startToolbarHeight = dependency.getHeight();
            amountOfToolbarToMove = startToolbarHeight - finalToolbarHeight;
            amountOfImageToReduce = startHeight - finalHeight;
            amountToMoveXPosition = startXPositionImage - finalXPosition;
            amountToMoveYPosition = startYPositionImage - finalYPosition;
            initialised = true;
        }
    }//initProperties

    public Bitmap getCombinedBitmap(Bitmap dnaBand) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        Bitmap combinedBitmap = null;
        try {
            Bitmap bandLevels = null;
            switch (preferenceManager.getBatteryLevel()) {
                case 10: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_10);
                    break;
                }
                case 20: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_20);
                    break;
                }
                case 30: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_30);
                    break;
                }
                case 40: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_40);
                    break;
                }
                case 50: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_50);
                    break;
                }
                case 60: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_60);
                    break;
                }
                case 70: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_70);
                    break;
                }
                case 80: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_80);
                    break;
                }
                case 90: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_90);
                    break;
                }
                case 100: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_100);
                    break;
                }
                default: {
                    bandLevels = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_level_01);
                }
            }
            combinedBitmap = Bitmap.createBitmap(dnaBand.getWidth(), dnaBand.getHeight() + bandLevels.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(combinedBitmap);
            c.drawBitmap(dnaBand, null, new Rect(0, 0, dnaBand.getWidth(), dnaBand.getHeight()), null);
            c.drawBitmap(bandLevels, null, new Rect(0, dnaBand.getHeight() + 10, bandLevels.getWidth(), dnaBand.getHeight() + bandLevels.getHeight()), null);
        } catch (Exception e){
            e.printStackTrace();
        }
        return combinedBitmap;
    }

    //check if the dependancy of this view is our appBanner
    //since the class is specific to our avatar view we dont need to check the type of child
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency instanceof AppBarLayout;
    }//layoutDependsOn

    //function that is called when the dependancy changes
    //in our case when the app bar moves from scrolling
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {

        //depending on the current size of the toolbar we change the height, width and x & y poss
        //of the image

        //By adding the appBarLayout y value (which is negative and starts at 0) we get the px amount that we can still scroll up.

        initProperties(child, dependency);

        float currentToolbarHeight = dependency.getY() + startToolbarHeight;
        //check if the currentToolbarHeight goes below our final toolbar state on top collapse
        if(currentToolbarHeight < finalToolbarHeight){
            currentToolbarHeight = finalToolbarHeight; //if it is we set it as our final toolbar height
        }

        //percentage of the collapse that has been scrolled so far
        float percentage = (startToolbarHeight - currentToolbarHeight) * 100 / amountOfToolbarToMove;

        //now calculate how much we have to minus to our image based on the way we came from the beginning
        float differenceYPosition = (amountOfImageToReduce * percentage / 100);

        ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.width = (int) (startHeight - differenceYPosition);
        lp.height = (int) (startHeight - differenceYPosition);
        child.setLayoutParams(lp);

        ImageView dnaBandLogo = (ImageView)child.findViewById(R.id.dna_band_logo);
        TextView dnaBandUpdatedText = (TextView)parent.findViewById(R.id.data_update_text);

        if(percentage == 100) {
            Bitmap modified = getCombinedBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_logo_expanded));
            dnaBandLogo.setImageBitmap(modified);
            dnaBandLogo.setTag("full");
            dnaBandUpdatedText.setTextSize(4);
        } else {
            if(dnaBandLogo.getTag() != null && dnaBandLogo.getTag().equals("full")) {
                dnaBandLogo.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dna_band_logo));
                dnaBandUpdatedText.setTextSize(11);
            }
        }

        float differenceXPosition = (amountToMoveXPosition * percentage / 100);
        float differenceYPotition = (amountToMoveYPosition * percentage / 100);
        child.setX(startXPositionImage - differenceXPosition);
        child.setY(startYPositionImage - differenceYPotition);

        return true;
    }//onDependentViewChanged
}//AvatarImageBehavior
