// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
