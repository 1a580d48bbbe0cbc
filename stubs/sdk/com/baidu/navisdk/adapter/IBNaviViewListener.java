// Stand-in for the Baidu navigation SDK (a renderer, no Linux build): the listener of the controls in
// the guidance view.
package com.baidu.navisdk.adapter;

public interface IBNaviViewListener {

  /** The guidance view's back control was pressed. */
  void onNaviBackClick();
}
