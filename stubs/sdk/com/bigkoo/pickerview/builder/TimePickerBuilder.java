// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, wheel pickers), which is not
// served here: the builder of a date picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder extends PickerBuilder<TimePickerBuilder> {
  private final Context context;
  private final OnTimeSelectListener listener;

  public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public TimePickerBuilder setDate(Calendar date) { return this; }
  /**
   * The dates are ignored here, so select takes any date, while the library starts the wheels at
   * setDate and bounds them by setRangDate.
   */
  public TimePickerBuilder setRangDate(Calendar start, Calendar end) { return this; }
  public TimePickerBuilder setType(boolean[] type) { return this; }
  public TimePickerBuilder isCyclic(boolean cyclic) { return this; }
  public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }
  public TimePickerBuilder isAlphaGradient(boolean gradient) { return this; }

  public TimePickerView build() {
    return new TimePickerView(context, listener);
  }
}
