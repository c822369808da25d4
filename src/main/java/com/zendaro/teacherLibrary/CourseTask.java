/*
 * Holds one other-training entry as four strings: name, unit level, period and description.
 * TeacherDetailsActivty builds these from the "othertrain" array, and classAdapter3 displays each
 * field in its own TextView.
 */
package com.zendaro.teacherLibrary;

public class CourseTask {
	private String trainingname;
	private String unitlevel;
	private String period;
	private String traindescription;
	
	
	public String getTrainingname() {
		return trainingname;
	}
	public void setTrainingname(String trainingname) {
		this.trainingname = trainingname;
	}
	public String getUnitlevel() {
		return unitlevel;
	}
	public void setUnitlevel(String unitlevel) {
		this.unitlevel = unitlevel;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getTraindescription() {
		return traindescription;
	}
	public void setTraindescription(String traindescription) {
		this.traindescription = traindescription;
	}
}
