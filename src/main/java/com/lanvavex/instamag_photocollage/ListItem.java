package com.lanvavex.instamag_photocollage;

/**
 * One ad row of the exit screen: the banner's image URL, the ad's link (held as reporterName) and
 * a date.
 */
public class ListItem {

	private String url;
	private String reporterName;
	private String date;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReporterName() {
		return reporterName;
	}

	public void setReporterName(String reporterName) {
		this.reporterName = reporterName;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
