/*
 * A Gson body that pairs a DNAUserRequest under "user" with an integer reportType. reportType is 0
 * and user is null until they are assigned.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

public class UserWithReportID {

    @SerializedName("reportType")
    public int reportType;

    @SerializedName("user")
    public DNAUserRequest user;

    public int getReportType() {
        return reportType;
    }

    public DNAUserRequest getUser() {
        return user;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setUser(DNAUserRequest user) {
        this.user = user;
    }
}
