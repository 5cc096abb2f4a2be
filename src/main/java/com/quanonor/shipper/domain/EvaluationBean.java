/*
 * Holds one order rating, a type and the average star level as text, and is Serializable so it can
 * travel as an Intent extra.
 */
package com.quanonor.shipper.domain;

import java.io.Serializable;

/**
 * 运单评价
 */
public class EvaluationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String starLevelAvg;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStarLevelAvg() {
		return starLevelAvg;
	}

	public void setStarLevelAvg(String starLevelAvg) {
		this.starLevelAvg = starLevelAvg;
	}
}
