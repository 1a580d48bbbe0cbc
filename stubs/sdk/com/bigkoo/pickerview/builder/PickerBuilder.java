// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, wheel pickers), which is not
// served here: the style settings both builders share; they only style the
// wheels, which are not drawn here.
package com.bigkoo.pickerview.builder;

@SuppressWarnings("unchecked")
public abstract class PickerBuilder<B extends PickerBuilder<B>> {
  /**
   * Every setter ignores its argument here, while the library's builders store each one in the
   * options the picker view is drawn from.
   */
  public B setCancelText(String text) { return (B) this; }
  public B setSubmitText(String text) { return (B) this; }
  public B setTitleText(String text) { return (B) this; }
  public B setContentTextSize(int size) { return (B) this; }
  public B setTitleSize(int size) { return (B) this; }
  public B setSubmitColor(int color) { return (B) this; }
  public B setCancelColor(int color) { return (B) this; }
  public B setTitleColor(int color) { return (B) this; }
  public B setDividerColor(int color) { return (B) this; }
  public B setBgColor(int color) { return (B) this; }
  public B setTitleBgColor(int color) { return (B) this; }
  public B setTextColorOut(int color) { return (B) this; }
  public B setTextColorCenter(int color) { return (B) this; }
  public B isCenterLabel(boolean center) { return (B) this; }
  public B setOutSideCancelable(boolean cancelable) { return (B) this; }
  public B setItemVisibleCount(int count) { return (B) this; }
  public B isDialog(boolean dialog) { return (B) this; }
}
