// Stand-in for Google Mobile Ads, which needs Google Play services on a device and Google's ad servers: the test devices and child-directed tag that every request follows.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {

	final List<String> testDeviceIds;
	final int tagForChildDirectedTreatment;

	private RequestConfiguration(List<String> testDeviceIds, int tagForChildDirectedTreatment) {
		this.testDeviceIds = testDeviceIds;
		this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
	}

	public static class Builder {
		private List<String> testDeviceIds = new ArrayList<String>();
		private int tagForChildDirectedTreatment = -1;

		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			this.testDeviceIds = new ArrayList<String>(testDeviceIds);
			return this;
		}

		public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
			this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(testDeviceIds, tagForChildDirectedTreatment);
		}
	}
}
