// Stand-in for the Baidu navigation SDK (native code, no Linux build): the listener of guidance
// events, and the day/night look of the guidance.
package com.baidu.navisdk.adapter;

/**
 * No callbacks are declared here, unlike the SDK's listener.
 */
public interface IBNaviListener {

  enum DayNightMode { DAY, NIGHT }
}
