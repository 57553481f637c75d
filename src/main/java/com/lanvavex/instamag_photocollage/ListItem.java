/*
 * A mutable holder with no validation: each field stays null until its setter runs, and any
 * string, null included, is stored as given.
 */
package com.lanvavex.instamag_photocollage;

/**
 * One ad row of the exit screen: the banner's image URL, the ad's link and a date.
 */
public class ListItem {

	private String url;
	private String link;
	private String date;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
