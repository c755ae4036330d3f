/*
 * Wraps content in a frame whose corner control passes taps to one listener. showIn builds such a
 * frame for an activity, puts the content beneath the control and makes the control finish that
 * activity.
 */
package ads.core.ui.widget.closeable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A frame with a close control in its top-right corner.
 */
public class CloseableView extends FrameLayout {
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Added in the constructor, so it is the frame's first child until showIn inserts content at
     * index 0 below it.
     */
    private final TextView closeControl;
    private OnCloseListener listener;

    public CloseableView(Context context) {
        super(context);
        closeControl = new TextView(context);
        closeControl.setText("Close");
        closeControl.setTextColor(Color.WHITE);
        closeControl.setBackgroundColor(Color.DKGRAY);
        // Eight density-independent pixels converted to pixels; at density 2.0 this is 16.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        closeControl.setPadding(padding, padding, padding, padding);
        closeControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        addView(closeControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void setCloseVisible(boolean visible) {
        // INVISIBLE keeps the control's space in the layout, and bringToFront keeps it drawn above
        // children added after it.
        closeControl.setVisibility(visible ? VISIBLE : INVISIBLE);
        closeControl.bringToFront();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /** Makes content the activity's screen, with a close control that finishes it. */
    public static void showIn(final Activity activity, View content) {
        CloseableView frame = new CloseableView(activity);
        // Index 0 puts the content under the close control, which stays tappable.
        frame.addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.setCloseVisible(true);
        frame.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                activity.finish();
            }
        });
        activity.setContentView(frame);
    }
}
