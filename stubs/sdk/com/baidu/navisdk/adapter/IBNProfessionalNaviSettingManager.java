// Stand-in for the Baidu navigation SDK (native code, no Linux build): the guidance settings.
package com.baidu.navisdk.adapter;

public interface IBNProfessionalNaviSettingManager {

  void setShowMainAuxiliaryOrBridge(boolean show);
}
