/*
 * Wraps one nested ThirdObject of three String fields, with getters, setters and toString at both
 * levels; until it is set, thirdObject is null and toString prints thirdObject=null.
 */
package com.quanonor.shipper.domain;

public class PayDomain {
	private ThirdObject thirdObject;

	
	public ThirdObject getThirdObject() {
		return thirdObject;
	}


	public void setThirdObject(ThirdObject thirdObject) {
		this.thirdObject = thirdObject;
	}


	@Override
	public String toString() {
		return "PayDomain [thirdObject=" + thirdObject + "]";
	}




	/**
	 * Static, so new PayDomain.ThirdObject() needs no enclosing PayDomain instance.
	 */
	public static class ThirdObject{
		private String createTime;
		private String pingxxId;
		private String charge;
		
		
		
		public String getCreateTime() {
			return createTime;
		}



		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}



		public String getPingxxId() {
			return pingxxId;
		}



		public void setPingxxId(String pingxxId) {
			this.pingxxId = pingxxId;
		}



		/**
		 * Returns charge as the raw stored text; any structure inside it is left for the caller to
		 * parse.
		 */
		public String getCharge() {
			return charge;
		}



		public void setCharge(String charge) {
			this.charge = charge;
		}



		@Override
		public String toString() {
			return "ThirdObject [createTime=" + createTime + ", pingxxId="
					+ pingxxId + ", charge=" + charge + "]";
		}
		
		
		
		
	}

}
