/*
 * Mutable data holder for one header of a test explanation: a main icon, a title, a secondary
 * icon, a color int, a secondary description and the action type it belongs to. All values come in
 * through the constructor, and each one except the context can later be read and replaced through
 * its getter and setter pair.
 */
package qosi.fr.usingqosiframework.testResult.explaination.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import melnenix.TestModule.Model.QSActionType;

public class TestHeader {
    private Context mContext;
    private Drawable mMainIconDrw;
    private String mTitleStr;
    private Drawable mSubIconDrw;
    private int mColor;
    private String mSubDescStr;
    private QSActionType mType;

    /**
     * Arguments are stored exactly as given, with no null checks. A null drawable or string stays
     * null until a setter replaces it.
     */
    public TestHeader(Context mContext, Drawable mMainIconDrw, String mTitleStr, Drawable mSubIconDrw, int mColor, String mSubDescStr, QSActionType mType) {
        this.mContext = mContext;
        this.mMainIconDrw = mMainIconDrw;
        this.mTitleStr = mTitleStr;
        this.mSubIconDrw = mSubIconDrw;
        this.mColor = mColor;
        this.mSubDescStr = mSubDescStr;
        this.mType = mType;
    }

    /**
     * Returns the same Drawable reference that was passed in, so changes made to it through this
     * getter are visible to every other holder of that drawable.
     */
    public Drawable getmMainIconDrw() {
        return mMainIconDrw;
    }

    public void setmMainIconDrw(Drawable mMainIconDrw) {
        this.mMainIconDrw = mMainIconDrw;
    }

    public String getmTitleStr() {
        return mTitleStr;
    }

    public void setmTitleStr(String mTitleStr) {
        this.mTitleStr = mTitleStr;
    }

    public Drawable getmSubIconDrw() {
        return mSubIconDrw;
    }

    public void setmSubIconDrw(Drawable mSubIconDrw) {
        this.mSubIconDrw = mSubIconDrw;
    }

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public String getmSubDescStr() {
        return mSubDescStr;
    }

    public void setmSubDescStr(String mSubDescStr) {
        this.mSubDescStr = mSubDescStr;
    }

    public QSActionType getmType() {
        return mType;
    }

    public void setmType(QSActionType mType) {
        this.mType = mType;
    }
}
