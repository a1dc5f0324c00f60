/*
 * Pairs an image string with a recommended string as a Gson-mapped Parcelable value, and
 * writeToParcel and CREATOR must keep the same two-field order.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DNAList implements Parcelable{

	@Expose
	private String image;
	@Expose
	private String recommended;

	/**
	 * The arguments are image then recommended, which is the order createFromParcel reads them in.
	 */
	public DNAList(String image, String recommended) {
		this.recommended = recommended;
        this.image = image;
	}

	public DNAList() {
	}

	public String getImage() {
		return image;
	}

	public String getRecommended() {
		return recommended;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setRecommended(String recommended) {
		this.recommended = recommended;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Image is written first and recommended second, so swapping either side alone would swap
		// the two values after unparcelling.
		dest.writeString(image);
		dest.writeString(recommended);
	}

	public static final Parcelable.Creator<DNAList> CREATOR
			= new Parcelable.Creator<DNAList>() {
		public DNAList createFromParcel(Parcel in) {
			return new DNAList(
					in.readString(),
					in.readString());
		}

		public DNAList[] newArray(int size) {
			return new DNAList[size];
		}
	};
}
