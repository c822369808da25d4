/*
 * Plain data holder for a sign-up message: a numeric task id plus text fields named for car need,
 * stay, trip and track flights, and dates. Fields are public and also have matching getters and
 * setters, so it can be filled directly or through accessors.
 */
package com.zendaro.course;

public class SignUpMsg  {

	public int taskid;
	/**
	 * All fields other than taskid are strings, so their format is whatever the caller or
	 * serializer supplies.
	 */
	public String needcar;
	public String isstayed;
	public String tripandflights;
	public String trackandflights;
	public String tripdate;
	public String trackdate;
	public int getTaskid() {
		return taskid;
	}
	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}
	public String getNeedcar() {
		return needcar;
	}
	public void setNeedcar(String needcar) {
		this.needcar = needcar;
	}
	public String getIsstayed() {
		return isstayed;
	}
	public void setIsstayed(String isstayed) {
		this.isstayed = isstayed;
	}
	public String getTripandflights() {
		return tripandflights;
	}
	public void setTripandflights(String tripandflights) {
		this.tripandflights = tripandflights;
	}
	public String getTrackandflights() {
		return trackandflights;
	}
	public void setTrackandflights(String trackandflights) {
		this.trackandflights = trackandflights;
	}
	public String getTripdate() {
		return tripdate;
	}
	public void setTripdate(String tripdate) {
		this.tripdate = tripdate;
	}
	public String getTrackdate() {
		return trackdate;
	}
	public void setTrackdate(String trackdate) {
		this.trackdate = trackdate;
	}
	
	
}
