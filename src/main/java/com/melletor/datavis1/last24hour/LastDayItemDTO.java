/*
 * Holds one incident from the notifications response. Every value stays a string as the server
 * sent it, and an optional decoded icon bitmap travels with it to the map. The fields are final
 * and are set only through the constructors.
 */
package com.melletor.datavis1.last24hour;

import android.graphics.Bitmap;

public class LastDayItemDTO {
	private final String category;
	/**
	 * Kept as text; the map parses it and skips the incident when it is not a number.
	 */
	private final String latitude;
	private final String longitude;
	private final String address;
	private final String incidentID;
	private final String incidentCount;
	/**
	 * Icon URL with spaces already replaced by %20, or the empty string when none was sent.
	 */
	private final String icon;
	private final String incidentDate;
	private final String description;
	/**
	 * Null when the first constructor is used; the map then draws a default marker for this
	 * incident.
	 */
	private final Bitmap bitmap;
	
	public LastDayItemDTO(String category, String latitude,
			String longitude, String address, String incidentID,
			String incidentCount, String icon, String incidentDate, String description) {
		super();
		this.category = category;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.incidentID = incidentID;
		this.incidentCount = incidentCount;
		this.icon = icon;
		this.incidentDate=incidentDate;
		this.description=description;
		this.bitmap=null;
	}
	
	/**
	 * Used when the icon was downloaded and decoded; the other values are stored just as in the
	 * first constructor.
	 */
	public LastDayItemDTO(String category, String latitude,
			String longitude, String address, String incidentID,
			String incidentCount, String icon, String incidentDate, String description, Bitmap bitmap) {
		super();
		this.category = category;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.incidentID = incidentID;
		this.incidentCount = incidentCount;
		this.icon = icon;
		this.incidentDate=incidentDate;
		this.description=description;
		this.bitmap=bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}


	public String getCategory() {
		return category;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public String getIncidentID() {
		return incidentID;
	}

	public String getIncidentCount() {
		return incidentCount;
	}

	public String getIcon() {
		return icon;
	}

	public String getIncidentDate() {
		return incidentDate;
	}

	public String getDescription(){
		return description;
	}
	
}
