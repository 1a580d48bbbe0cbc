// Stand-in for the Baidu map SDK (native code and a renderer, no Linux build): a line through points, with its textures.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
  private int width;
  private List<LatLng> points;
  private BitmapDescriptor customTexture;
  private List<BitmapDescriptor> customTextureList;
  private List<Integer> textureIndex;
  private boolean dottedLine;
  private boolean focus;

  public PolylineOptions width(int width) {
    this.width = width;
    return this;
  }

  /**
   * Unlike the Baidu SDK, which throws IllegalArgumentException when the list is null, has fewer
   * than two points or contains null, this stub keeps any list unchecked.
   */
  public PolylineOptions points(List<LatLng> points) {
    this.points = points;
    return this;
  }

  public PolylineOptions customTexture(BitmapDescriptor texture) {
    this.customTexture = texture;
    return this;
  }

  public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
    this.customTextureList = textures;
    return this;
  }

  public PolylineOptions textureIndex(List<Integer> indexes) {
    this.textureIndex = indexes;
    return this;
  }

  public PolylineOptions dottedLine(boolean dotted) {
    this.dottedLine = dotted;
    return this;
  }

  public PolylineOptions focus(boolean focus) {
    this.focus = focus;
    return this;
  }

  public List<LatLng> getPoints() {
    return points;
  }
}
