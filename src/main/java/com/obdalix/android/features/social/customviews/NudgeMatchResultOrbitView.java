/*
 * A layout that draws a thin grey ring around its centre. When values are present, it also draws
 * two small score-coloured badges lettered N and S for nutrition and skincare match values. Three
 * list setters take match lists from different GraphQL query types, and two plain setters assign
 * the values directly. In either field, -1 means no value and hides that badge. draw replaces the
 * shared paint field before each shape, so the ring, each circle and each letter get their own
 * Paint.
 */
package com.obdalix.android.features.social.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.GetGreenMatchQuery;
import com.amazonaws.amplify.generated.graphql.SearchUserLambdaQuery;
import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.obdalix.android.shared.utils.AppUtils;

import java.util.List;

public class NudgeMatchResultOrbitView extends RelativeLayout {

    /**
     * A value of -1 marks no value. draw shows a badge only when its value is above -1, and each
     * list setter resets both fields to -1 before scanning.
     */
    double nutritionValue = -1;
    double skincareValue = -1;

    Paint paint;

    public NudgeMatchResultOrbitView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint(){
        this.paint = new Paint();
        this.setWillNotDraw(true);
    }

    /**
     * Sets the ring style: a 1dp grey outline with round joins and caps. It replaces whatever
     * paint the previous draw left in the shared field.
     */
    private void initRingPaint(){
        this.paint = new Paint();
        this.paint.setColor(Color.parseColor("#D6DEE6"));
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(AppUtils.dpToPx(1, getContext()));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public NudgeMatchResultOrbitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        initRingPaint();

        // The radius is half the width minus an 8dp inset. On a 300px-wide view where 8dp is 24px,
        // the ring radius is 126px. getWidth()/2 is integer division, so an odd width rounds down,
        // and the height plays no part in the radius.
        float circleStroke = AppUtils.dpToPx(8, getContext());
        float cx = (float) (getWidth() / 2.0);
        float cy = (float) (getHeight() / 2.0);
        float radius =  (float)((getWidth()/2) - circleStroke);


        // This 9dp value is passed to drawCircle as a radius, so each badge is 18dp across.
        float matchSubCircleDiameter = AppUtils.dpToPx(9, getContext());
        float textSize = AppUtils.dpToPx(12, getContext());
        float y =  (float) (getHeight() / 2.0);

        canvas.drawCircle(cx, cy, radius, this.paint);

        // The nutrition badge centre sits 9dp from the left edge and half a badge above the
        // vertical middle. The N baseline sits on the middle, starting a third of the text size
        // from the left.
        if(nutritionValue > -1){
            this.paint = new Paint();
            this.paint.setColor(AppUtils.getScoreColor(nutritionValue, null));
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setAntiAlias(true);

            canvas.drawCircle(matchSubCircleDiameter, y - (matchSubCircleDiameter / 2), matchSubCircleDiameter, this.paint);

            this.paint = new Paint();
            this.paint.setColor(Color.WHITE);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setTextSize(textSize);
            this.paint.setAntiAlias(true);

            canvas.drawText("N", textSize / 3, y, this.paint);
        }
        // The skincare badge x reduces to y, which is half the height. Its centre y is 9dp from
        // the top. For example, a 300px-tall view where 9dp is 27px puts the centre at (150, 27).
        if(skincareValue > -1){
            this.paint = new Paint();
            this.paint.setColor(AppUtils.getScoreColor(skincareValue, null));
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setAntiAlias(true);

            canvas.drawCircle(y - (matchSubCircleDiameter / 2) + ((float)matchSubCircleDiameter / 2), matchSubCircleDiameter, (float)matchSubCircleDiameter, this.paint);

            this.paint = new Paint();
            this.paint.setColor(Color.WHITE);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setTextSize(textSize);
            this.paint.setAntiAlias(true);

            // The S baseline is one text size from the top. It starts a quarter of the text size
            // left of half the view height.
            canvas.drawText("S", y - (textSize/4), textSize, this.paint);
        }
    }


    /**
     * Resets both values, then keeps the last Nutrition entry and the last Skincare entry in the
     * list. Other test types are ignored, and a null list leaves both badges hidden.
     */
    public void setGreenFriendMatchValues(List<GetGreenMatchQuery.Match_value> values){
        this.skincareValue = -1;
        this.nutritionValue = -1;

        if(values != null) {
            for (GetGreenMatchQuery.Match_value value : values) {
                if (value.test_type() == TestType.Nutrition) {
                    setNutritionValue(value.match_value());
                } else if (value.test_type() == TestType.Skincare) {
                    setSkincarePercentge(value.match_value());
                }
            }
        }

    }

    /**
     * Applies the same reset-and-scan as setGreenFriendMatchValues, using the friends query's
     * match type.
     */
    public void setMatchValues(List<GetFriendsQuery.Match_value> values){
        this.skincareValue = -1;
        this.nutritionValue = -1;

        if(values != null) {
            for (GetFriendsQuery.Match_value value : values) {
                if (value.test_type() == TestType.Nutrition) {
                    setNutritionValue(value.match_value());
                } else if (value.test_type() == TestType.Skincare) {
                    setSkincarePercentge(value.match_value());
                }
            }
        }
    }
    /**
     * Applies the same reset-and-scan again, using the user search query's match type.
     */
    public void setMatchValuesSearchLambda(List<SearchUserLambdaQuery.Match_value> values){
        this.skincareValue = -1;
        this.nutritionValue = -1;

        if(values != null) {
            for (SearchUserLambdaQuery.Match_value value : values) {
                if (value.test_type() == TestType.Nutrition) {
                    setNutritionValue(value.match_value());
                } else if (value.test_type() == TestType.Skincare) {
                    setSkincarePercentge(value.match_value());
                }
            }
        }
    }

    /**
     * Any value above -1, including 0, makes draw show the N badge. No range is checked here.
     */
    public void setNutritionValue(double value){
        this.nutritionValue = value;
    }

    public void setSkincarePercentge(double value){
        this.skincareValue = value;
    }


}
