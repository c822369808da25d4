/*
 * Holds a set of MgsNews lists, int values and one datestr string in public fields, with a getter
 * and setter for each field. Every list field has an int partner whose name adds a c_ prefix, and
 * c_training is the only int with no list partner. The accessors only read or assign their field,
 * so direct field access and accessor calls reach the same value. Nothing links a list to its
 * partner int, so callers must keep the two in step themselves.
 */
package com.zendaro.message;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field changes it and makes data written with the old shape unreadable.
 */
public class FBMesggs implements Serializable{
	/**
	 * Lists are null until assigned, and serializing an instance also writes each assigned list
	 * and its elements, so both the list type and MgsNews must be serializable or writeObject
	 * throws NotSerializableException.
	 */
	public List<MgsNews> news;
	public List<MgsNews> encyclopedias;
	public List<MgsNews> courseware;
	public List<MgsNews> examination;
	public List<MgsNews> exercises;
	public List<MgsNews> questionnaire;
	public List<MgsNews> test_before_training;
	public List<MgsNews> test_after_training;
	public List<MgsNews> training_notice;
	public List<MgsNews> training_questionnaire;
	public List<MgsNews> test_before_class;
	public List<MgsNews> test_after_class;
	public List<MgsNews> class_questionnaire;
	public List<MgsNews> training_signup_info;
	/**
	 * Stored as a plain String; this class neither parses it nor checks its format.
	 */
	public String datestr;
	/**
	 * Int fields read 0 when never set, so a stored 0 cannot be told apart from a value that was
	 * never assigned.
	 */
	public int c_news;
	public int c_encyclopedias;
	public int c_courseware;
	public int c_examination;
	public int c_exercises;
	public int c_questionnaire;
	public int c_test_before_training;
	public int c_test_after_training;
	public int c_training_notice;
	public int c_training_questionnaire;
	public int c_test_before_class;
	public int c_test_after_class;
	public int c_class_questionnaire;
	/**
	 * Has no matching list field, unlike every other c_ field.
	 */
	public int c_training;
	public int c_training_signup_info;
	/**
	 * Declared after the int block but handled like the other lists, with its partner int on the
	 * next line.
	 */
	public List<MgsNews> class_interaction;
	public int c_class_interaction;

	/**
	 * Getters return the stored list itself, so a caller's changes to it show through this object.
	 */
	public List<MgsNews> getClass_interaction() {
		return class_interaction;
	}

	/**
	 * Setters keep the reference they are given without copying it; passing null clears the field.
	 */
	public void setClass_interaction(List<MgsNews> class_interaction) {
		this.class_interaction = class_interaction;
	}

	public int getC_class_interaction() {
		return c_class_interaction;
	}

	public void setC_class_interaction(int c_class_interaction) {
		this.c_class_interaction = c_class_interaction;
	}

	public List<MgsNews> getTraining_signup_info() {
		return training_signup_info;
	}

	public void setTraining_signup_info(List<MgsNews> training_signup_info) {
		this.training_signup_info = training_signup_info;
	}

	public int getC_training_signup_info() {
		return c_training_signup_info;
	}

	public void setC_training_signup_info(int c_training_signup_info) {
		this.c_training_signup_info = c_training_signup_info;
	}

	public String getDatestr() {
		return datestr;
	}
	/**
	 * Accepts any String, including null or empty.
	 */
	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}
	public List<MgsNews> getNews() {
		return news;
	}
	public void setNews(List<MgsNews> news) {
		this.news = news;
	}
	public List<MgsNews> getEncyclopedias() {
		return encyclopedias;
	}
	public void setEncyclopedias(List<MgsNews> encyclopedias) {
		this.encyclopedias = encyclopedias;
	}
	public List<MgsNews> getCourseware() {
		return courseware;
	}
	public void setCourseware(List<MgsNews> courseware) {
		this.courseware = courseware;
	}
	public List<MgsNews> getExamination() {
		return examination;
	}
	public void setExamination(List<MgsNews> examination) {
		this.examination = examination;
	}
	public List<MgsNews> getExercises() {
		return exercises;
	}
	public void setExercises(List<MgsNews> exercises) {
		this.exercises = exercises;
	}
	public List<MgsNews> getQuestionnaire() {
		return questionnaire;
	}
	public void setQuestionnaire(List<MgsNews> questionnaire) {
		this.questionnaire = questionnaire;
	}
	public List<MgsNews> getTest_before_training() {
		return test_before_training;
	}
	public void setTest_before_training(List<MgsNews> test_before_training) {
		this.test_before_training = test_before_training;
	}
	public List<MgsNews> getTest_after_training() {
		return test_after_training;
	}
	public void setTest_after_training(List<MgsNews> test_after_training) {
		this.test_after_training = test_after_training;
	}
	public List<MgsNews> getTraining_notice() {
		return training_notice;
	}
	public void setTraining_notice(List<MgsNews> training_notice) {
		this.training_notice = training_notice;
	}
	public List<MgsNews> getTraining_questionnaire() {
		return training_questionnaire;
	}
	public void setTraining_questionnaire(List<MgsNews> training_questionnaire) {
		this.training_questionnaire = training_questionnaire;
	}
	public List<MgsNews> getTest_before_class() {
		return test_before_class;
	}
	public void setTest_before_class(List<MgsNews> test_before_class) {
		this.test_before_class = test_before_class;
	}
	public List<MgsNews> getTest_after_class() {
		return test_after_class;
	}
	public void setTest_after_class(List<MgsNews> test_after_class) {
		this.test_after_class = test_after_class;
	}
	public List<MgsNews> getClass_questionnaire() {
		return class_questionnaire;
	}
	public void setClass_questionnaire(List<MgsNews> class_questionnaire) {
		this.class_questionnaire = class_questionnaire;
	}
	
	/**
	 * The int accessors from here on pair one-to-one with the fields above; none checks its range,
	 * so negative values are stored as given.
	 */
	public int getC_news() {
		return c_news;
	}
	public void setC_news(int c_news) {
		this.c_news = c_news;
	}
	public int getC_encyclopedias() {
		return c_encyclopedias;
	}
	public void setC_encyclopedias(int c_encyclopedias) {
		this.c_encyclopedias = c_encyclopedias;
	}
	public int getC_courseware() {
		return c_courseware;
	}
	public void setC_courseware(int c_courseware) {
		this.c_courseware = c_courseware;
	}
	public int getC_examination() {
		return c_examination;
	}
	public void setC_examination(int c_examination) {
		this.c_examination = c_examination;
	}
	public int getC_exercises() {
		return c_exercises;
	}
	public void setC_exercises(int c_exercises) {
		this.c_exercises = c_exercises;
	}
	public int getC_questionnaire() {
		return c_questionnaire;
	}
	public void setC_questionnaire(int c_questionnaire) {
		this.c_questionnaire = c_questionnaire;
	}
	public int getC_test_before_training() {
		return c_test_before_training;
	}
	public void setC_test_before_training(int c_test_before_training) {
		this.c_test_before_training = c_test_before_training;
	}
	public int getC_test_after_training() {
		return c_test_after_training;
	}
	public void setC_test_after_training(int c_test_after_training) {
		this.c_test_after_training = c_test_after_training;
	}
	public int getC_training_notice() {
		return c_training_notice;
	}
	public void setC_training_notice(int c_training_notice) {
		this.c_training_notice = c_training_notice;
	}
	public int getC_training_questionnaire() {
		return c_training_questionnaire;
	}
	public void setC_training_questionnaire(int c_training_questionnaire) {
		this.c_training_questionnaire = c_training_questionnaire;
	}
	public int getC_test_before_class() {
		return c_test_before_class;
	}
	public void setC_test_before_class(int c_test_before_class) {
		this.c_test_before_class = c_test_before_class;
	}
	public int getC_test_after_class() {
		return c_test_after_class;
	}
	public void setC_test_after_class(int c_test_after_class) {
		this.c_test_after_class = c_test_after_class;
	}
	public int getC_class_questionnaire() {
		return c_class_questionnaire;
	}
	public void setC_class_questionnaire(int c_class_questionnaire) {
		this.c_class_questionnaire = c_class_questionnaire;
	}
	public int getC_training() {
		return c_training;
	}
	/**
	 * The last setter in the class; the value it stores is not tied to any list.
	 */
	public void setC_training(int c_training) {
		this.c_training = c_training;
	}
}
