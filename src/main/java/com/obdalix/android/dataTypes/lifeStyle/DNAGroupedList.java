/*
 * Holds an image string with two integer counts, buy and recommend, which Gson maps through the
 * @Expose fields and which Android passes between components as a Parcelable. writeToParcel and
 * CREATOR are a pair that must keep the same field order.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DNAGroupedList implements Parcelable{

	@Expose
	private String image;
	@Expose
	private int buy;
	@Expose
	private int recommend;

	public DNAGroupedList(String image, int buy, int recommend){
		this.image = image;
		this.buy = buy;
		this.recommend = recommend;
	}

	public DNAGroupedList(){
	}

	public int getBuy() {
		return buy;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Returns the recommend field, even though this getter and its setter are named recommended.
	 */
	public int getRecommended() {
		return recommend;
	}

	public void setBuy(int buy) {
		this.buy = buy;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setRecommended(int recommend) {
		this.recommend = recommend;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order image, buy, recommend must match the reads in createFromParcel, which passes
		// them to the three-argument constructor by position.
		dest.writeString(image);
		dest.writeInt(buy);
		dest.writeInt(recommend);
	}

	public static final Parcelable.Creator<DNAGroupedList> CREATOR
			= new Parcelable.Creator<DNAGroupedList>() {
		public DNAGroupedList createFromParcel(Parcel in) {
			return new DNAGroupedList(
					in.readString(),
					in.readInt(),
					in.readInt());
		}

		public DNAGroupedList[] newArray(int size) {
			return new DNAGroupedList[size];
		}
	};
}
