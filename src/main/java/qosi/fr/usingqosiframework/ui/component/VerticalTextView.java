package qosi.fr.usingqosiframework.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that draws its text turned a quarter (reading bottom to top) while vertical, as the
 * folded caption of an account page; horizontal once the page unfolds.
 */
public class VerticalTextView extends AppCompatTextView {

    /**
     * Changing this neither remeasures nor redraws the view by itself.
     */
    private boolean verticalText = true;

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVerticalText(boolean verticalText) {
        this.verticalText = verticalText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (verticalText) {
            // Measured sideways, then width and height swapped.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (verticalText) {
            // super.onDraw is skipped, so text colour and drawable state have to be set on the
            // paint by hand.
            getPaint().setColor(getCurrentTextColor());
            getPaint().drawableState = getDrawableState();
            canvas.save();
            // Shifting down by the height and turning -90 degrees makes the text read bottom to
            // top. The padding is then applied in the turned frame.
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
