/*
 * Options shared across the process through one lazily created instance: mute, child-directed, a
 * custom user id and whether server-side callbacks are used. setCuid also records whether the id
 * changed, which isChangedUser reports.
 */
package com.prilatec.sdk;

public class AdOption {
	private static AdOption instance;

	private boolean useMute = false;
	private boolean isChildDirected = false;

	private String cuid = "";
	private boolean useServerSideCallback = false;
	private boolean isChangedUser = false;

	private AdOption() {
	}

	public static AdOption getInstance() {
		if (instance == null) {
			instance = new AdOption();
		}
		return instance;
	}

	/**
	 * Clears only mute and child-directed; the user id and the callback flag keep their values.
	 */
	public void reset(){
		useMute = false;
		isChildDirected = false;
	}
	
	/**
	 * isChangedUser becomes true only when server-side callbacks are on and the id differs: "a"
	 * then "b" sets it, and "b" again clears it. A null id throws only while that flag is on.
	 */
	public void setCuid(String cuid) {
		if (this.useServerSideCallback && !cuid.equals(this.cuid)) {
			isChangedUser = true;
		} else {
			isChangedUser = false;
		}
		this.cuid = cuid;
	}

	public String getCuid(){
		return this.cuid;
	}

	public boolean getUseServerSideCallback(){
		return useServerSideCallback;
	}
	
	public boolean isChangedUser(){
		return isChangedUser;
	}

	public boolean isChildDirected(){
		return isChildDirected;
	}

	public boolean isUseMute(){
		return useMute;
	}
	
	public void setChildDirected(boolean isChildDirected){
		this.isChildDirected = isChildDirected;
	}
	
	public void setUseMute(boolean useMute){
		this.useMute = useMute;
	}

	public void setUseServerSideCallback(boolean useServerSideCallback) {
		this.useServerSideCallback = useServerSideCallback;
	}

	@Override
	public String toString() {
		return "AdOption{" +
				"useMute=" + useMute +
				", isChildDirected=" + isChildDirected +
				", cuid='" + cuid + '\'' +
				", useServerSideCallback=" + useServerSideCallback +
				", isChangedUser=" + isChangedUser +
				'}';
	}
}
