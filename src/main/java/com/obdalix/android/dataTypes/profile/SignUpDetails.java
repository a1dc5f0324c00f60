package com.obdalix.android.dataTypes.profile;

// Email and username entered on the sign up screen, kept while the sample barcode is scanned.
public class SignUpDetails {
    private String email;
    private String userName;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
