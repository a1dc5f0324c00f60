/*
 * A Gson request body that pairs an app version string and a database version string with a
 * DNAUserRequest under the key "user". The fields are public, so they can be set directly or
 * through the setters, and none of them has a default value.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("dbVersion")
    public String dbVersion;

    @SerializedName("user")
    public DNAUserRequest user;


    public String getAppVersion() {
        return appVersion;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public DNAUserRequest getUser() {
        return user;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public void setUser(DNAUserRequest user) {
        this.user = user;
    }
}
