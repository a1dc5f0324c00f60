/*
 * A Gson holder for a single string read from the "version" key.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

public class VersionNumbers {

	@SerializedName("version")
	public String version;
}
