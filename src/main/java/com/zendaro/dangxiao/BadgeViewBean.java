/*
 * A plain data holder that carries a set of named string values and a list of ZxTitleBadge
 * objects, each reached through a getter and setter pair. It holds no logic and checks nothing, so
 * every string field stays null until a caller sets it. The list can be reached either through its
 * accessors or through the public field directly, and both routes touch the same reference.
 */
package com.zendaro.dangxiao;

import com.zendaro.model.ZxTitleBadge;

import java.util.List;

public class BadgeViewBean {
	/**
	 * Each string field is stored exactly as passed in, with no trimming or null check, and the
	 * getters hand the same value back.
	 */
	private String AuthoritativeInterpretation;
	private String Test;
	private String Curriculum;
	private String LiteratureData;
	private String QualityExperience;
	private String EncyclopediaOfTheParty;
	private String OnlinePartySchool;
	private String GeneralInformation;
	private String ThematicInformation;
	private String Information;
	private String Practice;


	private String PartyLecture;
	
	/**
	 * Returns the stored list reference as is, so any change a caller makes to that list is seen
	 * by everyone holding this bean.
	 */
	public List<ZxTitleBadge> getZxList() {
		return zxList;
	}

	public void setZxList(List<ZxTitleBadge> zxList) {
		this.zxList = zxList;
	}

	/**
	 * Because this field is public, code can assign it without calling setZxList, and getZxList
	 * will then return whatever was assigned.
	 */
	public List<ZxTitleBadge> zxList;

	public String getPartyLecture() {
		return PartyLecture;
	}

	public void setPartyLecture(String partyLecture) {
		PartyLecture = partyLecture;
	}

	public String getAuthoritativeInterpretation() {
		return AuthoritativeInterpretation;
	}

	public void setAuthoritativeInterpretation(String authoritativeInterpretation) {
		AuthoritativeInterpretation = authoritativeInterpretation;
	}

	public String getLiteratureData() {
		return LiteratureData;
	}

	public void setLiteratureData(String literatureData) {
		LiteratureData = literatureData;
	}

	public String getQualityExperience() {
		return QualityExperience;
	}

	public void setQualityExperience(String qualityExperience) {
		QualityExperience = qualityExperience;
	}

	public String getEncyclopediaOfTheParty() {
		return EncyclopediaOfTheParty;
	}

	public void setEncyclopediaOfTheParty(String encyclopediaOfTheParty) {
		EncyclopediaOfTheParty = encyclopediaOfTheParty;
	}

	public String getOnlinePartySchool() {
		return OnlinePartySchool;
	}

	public void setOnlinePartySchool(String onlinePartySchool) {
		OnlinePartySchool = onlinePartySchool;
	}

	public String getGeneralInformation() {
		return GeneralInformation;
	}

	public void setGeneralInformation(String generalInformation) {
		GeneralInformation = generalInformation;
	}

	public String getThematicInformation() {
		return ThematicInformation;
	}

	public void setThematicInformation(String thematicInformation) {
		ThematicInformation = thematicInformation;
	}

	public String getInformation() {
		return Information;
	}

	public void setInformation(String information) {
		Information = information;
	}

	public String getLearningCenter() {
		return LearningCenter;
	}

	public void setLearningCenter(String learningCenter) {
		LearningCenter = learningCenter;
	}

	public String getCurriculum() {
		return Curriculum;
	}

	public void setCurriculum(String curriculum) {
		Curriculum = curriculum;
	}

	public String getClassCenter() {
		return ClassCenter;
	}

	public void setClassCenter(String classCenter) {
		ClassCenter = classCenter;
	}

	public String getPractice() {
		return Practice;
	}

	public void setPractice(String practice) {
		Practice = practice;
	}

	public String getTest() {
		return Test;
	}

	public void setTest(String test) {
		Test = test;
	}

	public String getEvaluationCenter() {
		return EvaluationCenter;
	}

	public void setEvaluationCenter(String evaluationCenter) {
		EvaluationCenter = evaluationCenter;
	}

	/**
	 * These fields are declared after the methods that use them; Java resolves fields regardless
	 * of where they appear in the class, so the accessors above still work.
	 */
	private String LearningCenter;
	private String ClassCenter;
	private String EvaluationCenter;
	



}
