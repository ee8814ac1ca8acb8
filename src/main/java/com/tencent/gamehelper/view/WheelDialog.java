/*
 * Shows a NumberPicker whose positions 0 to n-1 display the given strings. Turning the wheel
 * reports the new position to the listener. The confirm button dismisses the dialog and then
 * reports the picker's current position. Both callbacks check the listener when they fire, so it
 * may be unset or replaced at any time.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.tencent.gamehelper.qhyx.R;

import java.util.List;

/**
 * A wheel of items and a confirm button. The listener hears each turn and the confirmed item.
 */
public class WheelDialog extends Dialog {

    public interface OnWheelListener {
        void onItemChanged(int position);

        void onItemSelected(int position);
    }

    private final NumberPicker wheel;
    /**
     * May stay null; every callback checks it first.
     */
    private OnWheelListener listener;

    public WheelDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_wheel);
        wheel = (NumberPicker) findViewById(R.id.wheel);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onItemChanged(newVal);
                }
            }
        });
        findViewById(R.id.wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener is told; the value reported is read from the
                // picker at confirm time.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(wheel.getValue());
                }
            }
        });
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // Old labels are cleared before the range is reset, so the old labels and the new range
        // are never applied together.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // The range is one position per item, e.g. three items give positions 0 to 2.
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
    }

    public void setSelection(int position) {
        // position is an index into the list last passed to setItems.
        wheel.setValue(position);
    }
}
