// Small working replacement for the AMap SDK DistrictSearchQuery (only the keywords are used).
package com.amap.api.services.district;

public class DistrictSearchQuery {
	String keywords;

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setKeywordsLevel(String level) {
	}

	public void setShowBoundary(boolean showBoundary) {
	}
}
