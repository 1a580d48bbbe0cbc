// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, wheel pickers), which is not
// served here: the listener of a confirmed date pick.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
  void onTimeSelect(Date date, View v);
}
