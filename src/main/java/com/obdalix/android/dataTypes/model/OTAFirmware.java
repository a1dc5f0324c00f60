/*
 * Holds one firmware release record as plain mutable state: text fields for a description,
 * upgradable hardware and software versions, the version itself and two URLs (url and
 * url_with_bl), plus a float timestamp. Every accessor reads or writes a single field with no
 * checks, so unset fields stay null or 0. Serializable lets the whole record pass through Java
 * serialization.
 */
package com.obdalix.android.dataTypes.model;

import java.io.Serializable;

public class OTAFirmware implements Serializable {

	private String description, upgradable_hw_version, upgradable_version, url, version, url_with_bl;
	/**
	 * A float keeps 24 bits of precision, so values above 16,777,216 are stored as the nearest
	 * representable step rather than exactly.
	 */
	private float timestamp;

	public String getDescription() {
		return description;
	}

	public float getTimestamp() {
		return timestamp;
	}

	public String getUpgradable_hw_version() {
		return upgradable_hw_version;
	}

	public String getUpgradable_version() {
		return upgradable_version;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlWithBL() {
		return url_with_bl;
	}

	public String getVersion() {
		return version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTimestamp(float timestamp) {
		this.timestamp = timestamp;
	}

	public void setUpgradable_hw_version(String upgradable_hw_version) {
		this.upgradable_hw_version = upgradable_hw_version;
	}

	public void setUpgradable_version(String upgradable_version) {
		this.upgradable_version = upgradable_version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlWithBL(String urlWithBL) {
		this.url_with_bl = urlWithBL;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
