// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, wheel pickers), which is not
// served here: the picker's container. Nothing is drawn: show() makes the picker the
// one on screen (getShown()), where a test picks as the driver would (select on the subclasses).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePickerView {
  private static BasePickerView shown;
  private final ViewGroup container;

  BasePickerView(Context context) {
    FrameLayout root = new FrameLayout(context);
    container = new FrameLayout(context);
    root.addView(container, new FrameLayout.LayoutParams(-1, -2));
  }

  public ViewGroup getDialogContainerLayout() {
    return container;
  }

  public void show() {
    // This only records the picker, while the library adds the picker's view to the screen or
    // shows it as a dialog.
    shown = this;
  }

  public void dismiss() {
    shown = null;
  }

  /** The picker last shown and not yet picked from or dismissed. */
  public static BasePickerView getShown() {
    return shown;
  }
}
