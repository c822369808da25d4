/*
 * Holds one exam question: its text, up to ten option strings (A to J), answer, keys, solution,
 * remark and type name, plus integer ids and counters. Gson can fill it from JSON, and it travels
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay
 * in step: both handle the same five ints and then the same sixteen strings in the same order.
 * SearchKey is not part of that pair, so a copy rebuilt from a parcel holds its default empty
 * value instead of the sender's.
 */
package com.zendaro.test.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DS_Exam_detail_ques implements Parcelable {

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getSelectA() {
		return SelectA;
	}
	public void setSelectA(String selectA) {
		SelectA = selectA;
	}
	public String getSelectB() {
		return SelectB;
	}
	public void setSelectB(String selectB) {
		SelectB = selectB;
	}
	public String getSelectC() {
		return SelectC;
	}
	public void setSelectC(String selectC) {
		SelectC = selectC;
	}
	public String getSelectD() {
		return SelectD;
	}
	public void setSelectD(String selectD) {
		SelectD = selectD;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getUTID() {
		return UTID;
	}
	public void setUTID(int uTID) {
		UTID = uTID;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSelectE() {
		return SelectE;
	}
	public void setSelectE(String selectE) {
		SelectE = selectE;
	}
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getKeys() {
		return Keys;
	}
	public void setKeys(String keys) {
		Keys = keys;
	}
	public int id;
	public String getSolution() {
		return solution;
	}
	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String Question;
	public String SelectA;
	public  String SelectB;
	public  String SelectC;
	public  String SelectD;
	public String SelectE;
    public  String SelectF;
    public  String SelectG;
    public  String SelectH;
    public  String SelectI;
    public  String SelectJ;
	public String solution;
	/**
	 * These four ints are package-private, so code outside this package must use the getters and
	 * setters. They are still written to the parcel.
	 */
	int num;
	int UTID;
	int type;
	int topid;
	public String txname;

    public String getSearchKey() {
        return SearchKey;
    }

    public void setSearchKey(String searchKey) {
        SearchKey = searchKey;
    }

    /**
     * Not written to the parcel, so after createFromParcel it always falls back to this
     * initializer.
     */
    public String SearchKey="";

	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}

	/**
	 * Gson fills this field from the JSON key "Remark" or "remark", and writes it back out as
	 * "Remark".
	 */
	@SerializedName(value = "Remark", alternate = { "remark" })
	public String Remark;

	
	
	public String getTxname() {
		return txname;
	}
	public void setTxname(String txname) {
		this.txname = txname;
	}
	public int getTopid() {
		return topid;
	}
	public void setTopid(int topid) {
		this.topid = topid;
	}
	public String Answer;
	public String Keys;
	
	
	public String getSelectF() {
		return SelectF;
	}
	public void setSelectF(String selectF) {
		SelectF = selectF;
	}
	public String getSelectG() {
		return SelectG;
	}
	public void setSelectG(String selectG) {
		SelectG = selectG;
	}
	public String getSelectH() {
		return SelectH;
	}
	public void setSelectH(String selectH) {
		SelectH = selectH;
	}
	public String getSelectI() {
		return SelectI;
	}
	public void setSelectI(String selectI) {
		SelectI = selectI;
	}
	public String getSelectJ() {
		return SelectJ;
	}
	public void setSelectJ(String selectJ) {
		SelectJ = selectJ;
	}
	/**
	 * Returns 0 because only ints and strings go into the parcel and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ints go first (id, num, UTID, type, topid), then the strings (Question, Answer,
		// Keys, solution, SelectA to SelectJ, txname, Remark). A new field must be added at the
		// same position here and in createFromParcel, or every later read picks up the wrong
		// value.
		dest.writeInt(id);
		dest.writeInt(num);
		dest.writeInt(UTID);
		dest.writeInt(type);
		dest.writeInt(topid);
		dest.writeString(Question);
		dest.writeString(Answer);
		dest.writeString(Keys);
		dest.writeString(solution);
		dest.writeString(SelectA);
		dest.writeString(SelectB);
		dest.writeString(SelectC);
		dest.writeString(SelectD);
		dest.writeString(SelectE);
		dest.writeString(SelectF);
		dest.writeString(SelectG);
		dest.writeString(SelectH);
		dest.writeString(SelectI);
		dest.writeString(SelectJ);
		dest.writeString(txname);
		dest.writeString(Remark);
	}

	/**
	 * Android uses this to rebuild questions from a parcel and to create typed arrays of them.
	 */
	public static final Parcelable.Creator<DS_Exam_detail_ques> CREATOR=new Creator<DS_Exam_detail_ques>() {
		@Override
		public DS_Exam_detail_ques[] newArray(int size) {
			return new DS_Exam_detail_ques[size];
		}
		@Override
		public DS_Exam_detail_ques createFromParcel(Parcel source) {
			// Uses the implicit no-arg constructor, so fields left out of the parcel, such as
			// SearchKey, keep their declared defaults.
			DS_Exam_detail_ques n=new DS_Exam_detail_ques();
			n.id=source.readInt();
			n.num=source.readInt();
			n.UTID=source.readInt();
			n.type=source.readInt();
			n.topid=source.readInt();
			n.Question=source.readString();
			n.Answer=source.readString();
			n.Keys=source.readString();
			n.solution=source.readString();
			n.SelectA=source.readString();
			n.SelectB=source.readString();
			n.SelectC=source.readString();
			n.SelectD=source.readString();
			n.SelectE=source.readString();
			n.SelectF=source.readString();
			n.SelectG=source.readString();
			n.SelectH=source.readString();
			n.SelectI=source.readString();
			n.SelectJ=source.readString();
			n.txname=source.readString();
			n.Remark=source.readString();
			return n;
		}
	};

}
