// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, wheel pickers), which is not
// served here: a two-level options picker.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
  private final OnOptionsSelectListener listener;
  private List<T> options1;
  private List<List<T>> options2;

  public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
    super(context);
    this.listener = listener;
  }

  public void setPicker(List<T> options1, List<List<T>> options2) {
    this.options1 = options1;
    this.options2 = options2;
  }

  public List<T> getOptions1() {
    return options1;
  }

  /** The driver turns the wheels to these positions and confirms. */
  public void select(int options1, int options2) {
    dismiss();
    // Here the positions are not checked and the view is null, while the library gives in-range
    // wheel positions and its confirm button.
    listener.onOptionsSelect(options1, options2, 0, null);
  }
}
