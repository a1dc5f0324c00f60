/*
 * Records one grouped shopping entry as a history item: barcode, buy type, product and category
 * ids, two flags and the users involved. Gson maps it through @Expose and Android passes it as a
 * Parcelable. The public constructor builds it from a ShoppingLogGrouped and turns that object's
 * integer flags into booleans. writeToParcel flattens the fields in a fixed sequence, and the
 * protected Parcel constructor used by CREATOR reads them in that sequence, so the two must change
 * together.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdalix.android.dataTypes.model.ShoppingLogGrouped;
import com.obdalix.android.dataTypes.profile.User;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class LifeStyleAmberMessage extends LifeStyleBaseHistory implements Parcelable
{
    @Expose
    private String barcode;
    @Expose
    private int buyType;
    @Expose
    private boolean recommend;
    @Expose
    private String nudgeFoodId;
    @Expose
    private String productName;
    @Expose
    private String categoryId;
    @Expose
    private boolean zeroNutrition;

    @Expose
    private List<User> users;

    public LifeStyleAmberMessage(ShoppingLogGrouped shoppingLogGrouped, List<User> userList){
        nudgeFoodId = shoppingLogGrouped.getNudgeFoodId();
        productName = shoppingLogGrouped.getProductName();
        categoryId = shoppingLogGrouped.getCategoryId();
        // Any nonzero value counts as recommended, so 2 gives true and 0 gives false, and
        // zeroNutrition below follows the same rule.
        recommend = shoppingLogGrouped.getRecommend() != 0;
        barcode = shoppingLogGrouped.getBarcode();
        buyType = shoppingLogGrouped.getBuyType();
        zeroNutrition = shoppingLogGrouped.getZeroNutrition() != 0;
        // Copies the list so that later adds or removes on the caller's list do not reach this
        // object; the User elements themselves are shared, and a null userList throws
        // NullPointerException.
        users = new ArrayList<>(userList);
    }

    public String getBarcode(){
        return barcode;
    }
    public int getBuyType(){
        return buyType;
    }
    public String getCategoryId(){
        return categoryId;
    }
    public String getNudgeFoodId(){
        return nudgeFoodId;
    }
    public String getProductName(){
        return productName;
    }
    public boolean isRecommend(){
        return recommend;
    }
    public List<User> getUsers(){
        return users;
    }
    public boolean isZeroNutrition(){
        return zeroNutrition;
    }

    public void setBarcode(String b){
        barcode = b;
    }
    public void setBuyType(int b){
        buyType = b;
    }
    public void setCategoryId(String b){
        categoryId = b;
    }
    public void setNudgeFoodId(String b){
        nudgeFoodId = b;
    }
    public void setProductName(String b){
        productName = b;
    }
    public void setRecommend(boolean b){
        recommend = b;
    }
    /**
     * Stores the given list itself rather than a copy, unlike the constructor, so the caller and
     * this object share it.
     */
    public void setUsers(List<User> b){
        users = b;
    }
    public void setZeroNutrition(boolean b){
        zeroNutrition = b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(barcode);
        dest.writeInt(buyType);
        // Booleans go into the parcel as ints, 1 for true and 0 for false.
        dest.writeInt(recommend ? 1 : 0);
        dest.writeString(nudgeFoodId);
        dest.writeString(productName);
        dest.writeString(categoryId);
        dest.writeInt(zeroNutrition ? 1 : 0);
        // Users go out as an Object array and come back through readArrayList with the User class
        // loader.
        dest.writeArray(users.toArray());
    }

    protected LifeStyleAmberMessage(Parcel in) {
        this.barcode = in.readString();
        this.buyType = in.readInt();
        this.recommend = in.readByte() != 0;
        this.nudgeFoodId = in.readString();
        this.productName = in.readString();
        this.categoryId = in.readString();
        this.zeroNutrition = in.readByte() != 0;
        List<User> users = in.readArrayList(User.class.getClassLoader());
        // When the parcel yields no list, users keeps its default null.
        if(users != null)
            this.users = users;
    }

    public static final Creator<LifeStyleAmberMessage> CREATOR = new Creator<LifeStyleAmberMessage>() {
        @Override
        public LifeStyleAmberMessage createFromParcel(Parcel in) {
            return new LifeStyleAmberMessage(in);
        }

        @Override
        public LifeStyleAmberMessage[] newArray(int size) {
            return new LifeStyleAmberMessage[size];
        }
    };
}
