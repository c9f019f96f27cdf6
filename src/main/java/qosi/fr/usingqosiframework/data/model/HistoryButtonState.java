/*
 * Parcelable state of one history sort button: its id, an ascending or descending state and a
 * first-click flag, plus the selected and unselected drawables the UI can use. Only id and state
 * cross a parcel.
 */
package qosi.fr.usingqosiframework.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import qosi.fr.usingqosiframework.R;

public class HistoryButtonState implements Parcelable {

    /**
     * Values meant for state, though the constructor and setState accept any int.
     */
    public final static int STATE_ACTIVE_ASC = 0;
    public final static int STATE_ACTIVE_DESC = 1;

    public final static int DRAWABLE_UNSELECTED = R.drawable.button_history_unselected_selector;
    public final static int DRAWABLE_SELECTED = R.drawable.button_history_selected_selector;

    private boolean firstClic;
    private int id;
    private int state;

    public HistoryButtonState(boolean firstClic, int id, int state) {
        this.firstClic = firstClic;
        this.id = id;
        this.state = state;
    }

    public boolean isFirstClic() {
        return firstClic;
    }

    public void setFirstClic(boolean firstClic) {
        this.firstClic = firstClic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The write order must match the parcel constructor, which reads id and then state.
        // firstClic is not written, so a rebuilt instance has it false.
        out.writeInt(this.id);
        out.writeInt(this.state);
    }

    public static final Parcelable.Creator<HistoryButtonState> CREATOR
            = new Parcelable.Creator<HistoryButtonState>() {
        public HistoryButtonState createFromParcel(Parcel in) {
            return new HistoryButtonState(in);
        }

        public HistoryButtonState[] newArray(int size) {
            return new HistoryButtonState[size];
        }
    };

    private HistoryButtonState(Parcel in) {
        this.id = in.readInt();
        this.state = in.readInt();
    }
}
