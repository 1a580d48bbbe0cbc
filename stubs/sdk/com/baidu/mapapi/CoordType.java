// Stand-in for the Baidu map SDK (native code, no Linux build): the coordinate systems the app names.
package com.baidu.mapapi;

public enum CoordType {
  BD09LL, GCJ02
}
