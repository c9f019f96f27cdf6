/*
 * Binds one expandable header row of a RecyclerView to a TestHeader model and reports taps on it.
 * fillView copies the model's main icon, title, result icon, description text and color into the
 * row's views. Where a value is absent it uses the launcher icon, empty text or black instead. A
 * tap passes the row's adapter position to HeaderViewHolderCallback, which holds the expanded
 * state. The holder then asks the callback for that state and points the disclosure arrow down or
 * right.
 */
package qosi.fr.usingqosiframework.test.result.explaination.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestHeader;
import qosi.fr.usingqosiframework.util.UiUtil;

public class TestHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    private ImageView mHeaderIconIv;
    private TextView mTitleTv;
    private ImageView mToggleIv;
    private ImageView mSubIconIv;
    private TextView mSubDescTv;

    /**
     * onClick calls this without a null check, so the holder needs a callback whenever its row can
     * be tapped.
     */
    private final HeaderViewHolderCallback callback;

    public TestHeaderViewHolder(@NonNull Context context, @NonNull View itemView, HeaderViewHolderCallback callback) {
        super(itemView);
        mContext = context;
        this.callback = callback;

        mHeaderIconIv = itemView.findViewById(R.id.id_item_header_test_explaination_icon);
        mTitleTv = itemView.findViewById(R.id.id_item_header_test_explaination_title);
        mToggleIv = itemView.findViewById(R.id.id_item_header_test_explaination_toggle);
        mSubIconIv = itemView.findViewById(R.id.id_item_header_subtitle_icon);
        mSubDescTv = itemView.findViewById(R.id.id_item_header_subtitle_desc);

        // The whole row is the tap target, not only the arrow.
        itemView.setOnClickListener(this);
    }

    /**
     * Every view is written in both branches, so a recycled holder never keeps the previous row's
     * icon, text or color. The arrow is always reset to right, so a caller showing an expanded
     * group must call setDisclosureDown after this.
     */
    public void fillView(TestHeader header) {

        // toggle icon
        mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_right));

        // statics values
        if (header.getmMainIconDrw() != null) {
            // main icon
            mHeaderIconIv.setImageDrawable(header.getmMainIconDrw());
            // Only a supplied main icon is tinted black; the launcher fallback keeps its own
            // colors.
            UiUtil.tintImage(mContext, mHeaderIconIv, R.color.black);
        } else {
            mHeaderIconIv.setImageDrawable(UiUtil.getDrawable(mContext, R.mipmap.ic_launcher));
        }
        // title
        if (!TextUtils.isEmpty(header.getmTitleStr())) {
            mTitleTv.setText(header.getmTitleStr());
        } else {
            mTitleTv.setText("");
        }

        // result values
        if (header.getmSubIconDrw() != null) {
            // result icon
            mSubIconIv.setImageDrawable(header.getmSubIconDrw());
        } else {
            mSubIconIv.setImageDrawable(UiUtil.getDrawable(mContext, R.mipmap.ic_launcher));
        }
        // desc tv color
        if (header.getmColor() != -1) {
            mSubDescTv.setTextColor(header.getmColor());
        } else {
            mSubDescTv.setTextColor(UiUtil.getColor(mContext, android.R.color.black));
        }
        // desc text
        if (!TextUtils.isEmpty(header.getmSubDescStr())) {
            mSubDescTv.setText(header.getmSubDescStr());
        } else {
            mSubDescTv.setText("");
        }

    }

    public void setDisclosureRight() {
        mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_right));
    }

    public void setDisclosureDown() {
        mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_down));
    }

    @Override
    public void onClick(View view) {
        // toggle list on clicking header
        int clickedHeaderPosition = getAdapterPosition();
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
        // removed, and that value reaches the callback unchanged.
        callback.onHeaderClick(clickedHeaderPosition);
        // This is read after onHeaderClick so the arrow shows the state the callback has just
        // updated.
        if (callback.isExpanded(clickedHeaderPosition)) {
            // show down
            mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_down));
        } else {
            // show right
            mToggleIv.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.disclosure_right));
        }
    }

    /**
     * onHeaderClick must update the expansion state for the given position before isExpanded is
     * asked for that same position.
     */
    public interface HeaderViewHolderCallback {
        void onHeaderClick(int position);

        boolean isExpanded(int position);
    }
}
