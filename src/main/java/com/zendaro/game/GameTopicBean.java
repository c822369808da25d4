/*
 * Holds one quiz question: ids, the question text, up to ten option strings, the answer, keys,
 * solution, a type name and a remark. Gson can fill it, and it implements Parcelable so it can
 * travel in Intents and Bundles. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order, or the fields read back shifted. SearchKey and isCorrect are not written, so a copy
 * rebuilt from a Parcel has the defaults: an empty string and false.
 */
package com.zendaro.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameTopicBean implements Parcelable {
    /**
     * num, UTID, type and topid are package-private, so classes in this package can read them
     * directly. They are still written to the Parcel like the public fields.
     */
    int num;
    int UTID;
    int type;
    public int id;
    public String Question;
    /**
     * Options run from SelectA to SelectJ; options a question lacks stay null, and
     * writeString/readString carry null through a Parcel intact.
     */
    public String SelectA;
    public String SelectB;
    public String SelectC;
    public String SelectD;
    public String SelectE;
    public String SelectF;
    public String SelectG;
    public String SelectH;
    public String SelectI;
    public String SelectJ;
    public String Answer;
    public String Keys;
    public String solution;
    /**
     * Starts as an empty string rather than null, and is not parcelled.
     */
    public String SearchKey = "";
    int topid;
    public String txname;
    /**
     * Per-instance answer state, not parcelled, so a rebuilt copy always starts false.
     */
    public boolean isCorrect;
    /**
     * The getter and setter follow the JavaBeans boolean naming pattern for a property called
     * correct.
     */
    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public String getSearchKey() {
        return SearchKey;
    }

    public void setSearchKey(String searchKey) {
        SearchKey = searchKey;
    }
    /**
     * Gson fills this from either "Remark" or "remark" in the JSON, and writes it out as "Remark".
     */
    @SerializedName(value = "Remark", alternate = {"remark"})
    public String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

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

    public void setUTID(int UTID) {
        this.UTID = UTID;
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

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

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

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The five ints are written first, then the seventeen strings, in the exact order
        // createFromParcel reads them.
        out.writeInt(id);
        out.writeInt(num);
        out.writeInt(UTID);
        out.writeInt(type);
        out.writeInt(topid);
        out.writeString(Question);
        out.writeString(Answer);
        out.writeString(Keys);
        out.writeString(solution);
        out.writeString(SelectA);
        out.writeString(SelectB);
        out.writeString(SelectC);
        out.writeString(SelectD);
        out.writeString(SelectE);
        out.writeString(SelectF);
        out.writeString(SelectG);
        out.writeString(SelectH);
        out.writeString(SelectI);
        out.writeString(SelectJ);
        out.writeString(txname);
        out.writeString(Remark);
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild instances;
     * newArray only allocates the typed array.
     */
    public static final Parcelable.Creator<GameTopicBean> CREATOR = new Parcelable.Creator<GameTopicBean>() {
        public GameTopicBean[] newArray(int size) {
            return new GameTopicBean[size];
        }

        public GameTopicBean createFromParcel(Parcel in) {
            // Starts from the default constructor, so SearchKey and isCorrect keep their field
            // defaults.
            GameTopicBean gameTopicBean = new GameTopicBean();
            gameTopicBean.id = in.readInt();
            gameTopicBean.num = in.readInt();
            gameTopicBean.UTID = in.readInt();
            gameTopicBean.type = in.readInt();
            gameTopicBean.topid = in.readInt();
            gameTopicBean.Question = in.readString();
            gameTopicBean.Answer = in.readString();
            gameTopicBean.Keys = in.readString();
            gameTopicBean.solution = in.readString();
            gameTopicBean.SelectA = in.readString();
            gameTopicBean.SelectB = in.readString();
            gameTopicBean.SelectC = in.readString();
            gameTopicBean.SelectD = in.readString();
            gameTopicBean.SelectE = in.readString();
            gameTopicBean.SelectF = in.readString();
            gameTopicBean.SelectG = in.readString();
            gameTopicBean.SelectH = in.readString();
            gameTopicBean.SelectI = in.readString();
            gameTopicBean.SelectJ = in.readString();
            // txname and Remark are read last, matching their position at the end of
            // writeToParcel.
            gameTopicBean.txname = in.readString();
            gameTopicBean.Remark = in.readString();
            return gameTopicBean;
        }
    };

}
