// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, wheel pickers), which is not
// served here: a date picker.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

public class TimePickerView extends BasePickerView {
  private final OnTimeSelectListener listener;

  public TimePickerView(Context context, OnTimeSelectListener listener) {
    super(context);
    this.listener = listener;
  }

  /** The driver turns the wheels to this date and confirms. */
  public void select(Date date) {
    dismiss();
    // The view is null here, while the library passes its confirm button.
    listener.onTimeSelect(date, null);
  }
}
