/*
 * Carries five String fields through plain getters and setters with no checks or defaults, so
 * every field is null until it is set.
 */
package com.zendaro.famousTeacher;

public class AskExpertsView1_TypeBean {
	private String ETID;
	private String TYPENAME;
	private String REMARK;
	private String DATECREATE;
	private String USERALIAS;
	public String getETID() {
		return ETID;
	}
	/**
	 * The parameter has the same name as the field, so the "this." prefix is what makes the
	 * assignment reach the field.
	 */
	public void setETID(String ETID) {
		this.ETID = ETID;
	}
	public String getTYPENAME() {
		return TYPENAME;
	}
	public void setTYPENAME(String tYPENAME) {
		this.TYPENAME = tYPENAME;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		this.REMARK = rEMARK;
	}
	public String getDATECREATE() {
		return DATECREATE;
	}
	public void setDATECREATE(String dATECREATE) {
		this.DATECREATE = dATECREATE;
	}
	public String getUSERALIAS() {
		return USERALIAS;
	}
	public void setUSERALIAS(String uSERALIAS) {
		this.USERALIAS = uSERALIAS;
	}
	
	
}
