/*
 * A plain bean for one terminal connection profile, filled field by field through its setters and
 * read back through its getters. Nothing is validated or derived. The threshold and the two byte
 * totals are long, so totals beyond int range fit, while pid, mode and warning limit stay int. The
 * APN credentials are kept as plain strings alongside the APN.
 */
package com.allelor.isathub.utils.wideeyeutils;

/**
 * A connection profile as the terminal lists it: id, name, mode, data threshold and warning
 * limit, APN with its credentials, and the bytes sent and received under it.
 */
public class ICGProfile {
	private int pid;
	private String name;
	private int mode;
	private long threshold;
	private int warningLimit;
	private String apn;
	private String username;
	private String password;
	/**
	 * Upload and download are kept as separate totals, so any combined figure has to be summed by
	 * the caller.
	 */
	private long totalUpload;
	private long totalDownload;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public long getThreshold() {
		return threshold;
	}

	public void setThreshold(long threshold) {
		this.threshold = threshold;
	}

	public int getWarningLimit() {
		return warningLimit;
	}

	public void setWarningLimit(int warningLimit) {
		this.warningLimit = warningLimit;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getTotalUpload() {
		return totalUpload;
	}

	public void setTotalUpload(long totalUpload) {
		this.totalUpload = totalUpload;
	}

	public long getTotalDownload() {
		return totalDownload;
	}

	public void setTotalDownload(long totalDownload) {
		this.totalDownload = totalDownload;
	}
}
