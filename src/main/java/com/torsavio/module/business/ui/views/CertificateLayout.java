/*
 * Displays one certificate photo group. It inflates its layout into itself, shows the group's
 * name, and fills a two-column grid RecyclerView with the group's photo URLs through a
 * PhotoUrlAdapter. Child views are looked up through getOrFindView, which keeps views it has found
 * in a map keyed by resource id.
 */
package com.torsavio.module.business.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.module.business.R;
import com.torsavio.module.rpc.response.driver.DriversPhoto;
import com.bralevex.library.http.decoration.GridItemDecoration;
import com.bralevex.library.http.photo.PhotoUrlAdapter;

import java.util.HashMap;
import java.util.List;

public final class CertificateLayout extends ConstraintLayout {

  public PhotoUrlAdapter adapter;

  /**
   * Must run before setData in the constructor, because it creates the adapter. Each lookup goes
   * through the cache, so repeated lookups of a view already found come from the map.
   */
  public final void initRecyclerView() {
    adapter = new PhotoUrlAdapter();
    RecyclerView recyclerView = (RecyclerView) getOrFindView(R.id.recyclerView);
    if (recyclerView != null) {
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }
    RecyclerView recyclerView1 = (RecyclerView) getOrFindView(R.id.recyclerView);
    if (recyclerView1 != null) {
      recyclerView1.addItemDecoration(new GridItemDecoration());
    }
    RecyclerView recyclerView2 = (RecyclerView) getOrFindView(R.id.recyclerView);
    if (recyclerView2 != null) {
      recyclerView2.setAdapter(adapter);
    }
  }

  public CertificateLayout(@NonNull Context mContext, @NonNull DriversPhoto.Photo photo) {
    this(mContext, photo, null);
  }

  public CertificateLayout(@NonNull Context mContext, @NonNull DriversPhoto.Photo photo,
      @Nullable AttributeSet attrs) {
    this(mContext, photo, attrs, 0);
  }

  public CertificateLayout(@NonNull Context mContext, @NonNull DriversPhoto.Photo photo,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(mContext, attrs, defStyleAttr);
    // Inflating with this as the root attaches the layout's children here, so the lookups below
    // can find them.
    LayoutInflater.from(getContext()).inflate(R.layout.layout_certificate_photo, this);
    TextView photoVarietyName = (TextView) getOrFindView(R.id.tv_photo_variety_name);
    if (photoVarietyName != null) {
      photoVarietyName.setText(photo.getName());
    }
    initRecyclerView();
    List<DriversPhoto.PhotoUrls> photoUrls = photo.getPhotoUrls();
    // With no URL list, the adapter is left without data.
    if (photoUrls != null) {
      adapter.setData(photoUrls);
    }
  }

  public HashMap viewCache;

  /**
   * Creates the map lazily on first use. A null lookup result is stored but reads back as null, so
   * the next call searches the view tree again.
   */
  public View getOrFindView(int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View viewFromCache = (View) viewCache.get(viewId);
    if (viewFromCache == null) {
      View findView = findViewById(viewId);
      viewCache.put(viewId, findView);
      viewFromCache = findView;
    }
    return viewFromCache;
  }

}
