/*
 * Pairs a numeric error code with a message template chosen in the constructor. A template may
 * hold the placeholders [Ad Network] and [detailed message], which printMsg(networkName, subMsg)
 * fills in before logging. printMsg() logs the template as it is. Both versions return this, so a
 * call can be chained after construction.
 */
package com.prilatec.sdk;

import androidx.annotation.Nullable;

import com.prilatec.sdk.defined.ADS;

public class BMAdError {
	private int errorcode;
	private String msg;

	public BMAdError(int errorcode){
		this.errorcode = errorcode;
		this.setMsgFormat(errorcode);
	}

	/**
	 * Any code not listed here gets an empty message.
	 */
	private void setMsgFormat(int errorCode) {
		String msg = "";
		switch(errorCode){
			case 100:
				msg = "No SDK initialization was performed. Please Call SDK initialization when running the app";
				break;
			case 101:
				msg = "Unregistered siteIdx. Please check siteidx again";
				break;
			case 102:
				msg = "An error occurred during SDK initialization";
				break;
			case 103:
				msg = "Internal error occurred [detailed message]";
				break;
			case 104:
				msg = "Parsing error occurred. Stopped during parsing [detailed message]";
				break;
			case 124:
				msg = "Ad Request Failed. Reason: unable to find the banner size";
				break;
			case 120:
				msg = "Ad request failed. Reason: Ad Request Timeout";
				break;
			case 106:
				msg = "Ad Request Failed. Reason: no response returned [detailed message]";
				break;
			case 110:
				msg = "Ad request failed. Reason: There are no ads set in that zone";
				break;
			case 111:
				msg = "Ad request failed. Reason: No ads";
				break;
			case 112:
				msg = "Ad request failed. Reason: [Ad Network] SDK is not attached";
				break;
			case 113:
				msg = "Ad request failed. Reason: Incorrect data [detailed message]";
				break;
			case 114:
				msg = "Ad request failed. Reason: All ads Weight no hit";
				break;
			case 115:
				msg = "Ad request failed. Reason: wrong method invoke by Reflection. [detailed message]";
				break;
			case 140:
				msg = "Ads can\u2019t show for unknown reason";
				break;
			case 200:
				msg = "An error occurred during server communication";
				break;
			case 121:
				msg = "Ad request failed. Reason: empty element";
				break;
			case 300:
				msg = "[Ad Network] initialization failure: [detailed message]";
				break;
			case 301:
				msg = "[Ad Network] Load Error: [detailed message]";
				break;
			case 302:
				msg = "[Ad Network] Show Error: [detailed message]";
				break;
			case 126:
				msg = "Ad Request Failed. Reason: adapter for ad network is not found [detailed message]";
				break;
			default:
				msg = "";
				break;
		}
		this.msg = msg;
	}

	/**
	 * The replacement changes msg for good, so a later call finds no placeholder left. Example:
	 * code 301 with subMsg "timeout" becomes the name that ADS.getNetworkName gives for
	 * networkName, followed by " Load Error: timeout". A null argument turns its placeholder into
	 * an empty string.
	 */
	public BMAdError printMsg(@Nullable String networkName, @Nullable String subMsg) {
		if(this.msg.contains("[Ad Network]")) {
			this.msg = this.msg.replace("[Ad Network]", networkName == null ? "" : ADS.getNetworkName(networkName));
		}
		if(this.msg.contains("[detailed message]")) {
			this.msg = this.msg.replace("[detailed message]", subMsg == null ? "" : subMsg);
		}
		LogUtil.write_Log("ERRORINFO","ERRORCODE = " + this.errorcode + ", MESSAGE = " + this.msg);
		return this;
	}

	public BMAdError printMsg() {
		LogUtil.write_Log("ERRORINFO", "ERRORCODE = " + this.errorcode + ", MESSAGE = " + this.msg);
		return this;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public String getMsg() {
		return msg;
	}
}
