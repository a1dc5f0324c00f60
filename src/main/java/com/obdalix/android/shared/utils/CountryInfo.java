package com.obdalix.android.shared.utils;

/** One entry of the country list: display name, dialling code and ISO code. */
public class CountryInfo {

    private String name;
    private String code;
    private String isoCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }
}
