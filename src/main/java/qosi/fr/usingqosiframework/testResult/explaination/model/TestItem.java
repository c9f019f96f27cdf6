/*
 * Mutable data holder for one explanation line: a description, a color int, a percentage, an
 * action type and the context it was built with. Every field is set in the constructor and exposed
 * through its own getter and setter.
 */
package qosi.fr.usingqosiframework.testResult.explaination.model;

import android.content.Context;

import melnenix.TestModule.Model.QSActionType;

public class TestItem {
    private Context mContext;
    private String mDescStr;
    private int mColor;
    /**
     * Stored exactly as given, with no range check, so a negative value or a value above 100 is
     * kept unchanged.
     */
    private float mPercent;
    private QSActionType mType;

    /**
     * No argument is checked for null or copied.
     */
    public TestItem(Context mContext, String mDescStr, int mColor, float mPercent, QSActionType mType) {
        this.mContext = mContext;
        this.mDescStr = mDescStr;
        this.mColor = mColor;
        this.mPercent = mPercent;
        this.mType = mType;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getmDescStr() {
        return mDescStr;
    }

    public void setmDescStr(String mDescStr) {
        this.mDescStr = mDescStr;
    }

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public float getmPercent() {
        return mPercent;
    }

    public void setmPercent(float mPercent) {
        this.mPercent = mPercent;
    }

    public QSActionType getmType() {
        return mType;
    }

    public void setmType(QSActionType mType) {
        this.mType = mType;
    }
}
