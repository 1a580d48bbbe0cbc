/*
 * Renders a settings row built from layout_setting_tab with a title, subtitle, navigation icon and
 * divider, each set from XML attributes or from setters. Each setter stores its value and, when
 * that value is non-null (and for the icon not -1), pushes it to the matching child view found
 * through findCachedView, which memoises findViewById per id in viewCache. The three-argument
 * constructor inflates the layout, reads seven attributes through the setters, recycles the array
 * and then applies every stored field to the views a second time. A null value leaves the view as
 * it is rather than clearing it.
 */
package com.torsavio.module.uicomponent.custom.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.module.uicomponent.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SettingTabLayout extends LinearLayout {
    private String title;
    private String subTitle;
    /**
     * Holds a resolved colour int, not a colour resource id; it is unboxed straight into
     * TextView.setTextColor.
     */
    private Integer titleColor;
    private Integer subTitleColor;
    /**
     * A size in scaled pixels, which is how TextView.setTextSize(float) reads it; no attribute
     * sets it, so it stays null until setSubTitleSize is called.
     */
    private Float subTitleSize;
    /**
     * A drawable resource id, with -1 meaning no icon to set; -1 is the constructor's default when
     * tab_navigationIcon is absent.
     */
    private Integer navigationIcon;
    private Boolean iconVisibility;
    private Boolean dividerVisibility;
    private OnClickListener subTitleClickListener;
    /**
     * Maps a view id, boxed as Integer, to its child View; it is created and filled only by
     * findCachedView.
     */
    public HashMap viewCache;

    // Applies the default arguments selected by the mask bits.
    public SettingTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 swaps attributeSet for null and bit 4 swaps defStyleAttr for 0; mask 6 from the
        // one-argument constructor ends up as (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final Integer getTitleColor() {
        return this.titleColor;
    }

    public final Integer getSubTitleColor() {
        return this.subTitleColor;
    }

    public final Float getSubTitleSize() {
        return this.subTitleSize;
    }

    public final Integer getNavigationIcon() {
        return this.navigationIcon;
    }

    public final Boolean getIconVisibility() {
        return this.iconVisibility;
    }

    public final Boolean getDividerVisibility() {
        return this.dividerVisibility;
    }

    public final void setTitle(String title) {
        this.title = title;
        // Null is stored but not pushed, so the title text stays as it was.
        if (title != null) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }
    }

    public final void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        // Same null rule as setTitle: a null subtitle leaves the current text shown.
        if (subTitle != null) {
            TextView tv_sub_title = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title != null) {
                tv_sub_title.setText(subTitle);
            }
        }
    }

    public final void setTitleColor(Integer num) {
        this.titleColor = num;
        Integer titleColor = this.titleColor;

        // Any non-null value is unboxed and used as a colour int; null keeps the view's current
        // colour.
        if (titleColor != null) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setTextColor(titleColor);
            }
        }
    }

    public final void setSubTitleColor(Integer num) {
        this.subTitleColor = num;
        Integer subTitleColor = this.subTitleColor;
        if (subTitleColor != null) {
            TextView tv_sub_title = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title != null) {
                tv_sub_title.setTextColor(subTitleColor);
            }
        }
    }


    /**
     * Only tv_sub_title gets the listener, not the whole row; the not-null check throws if the
     * layout lacks that view.
     */
    public final void setSubTitleClickListener(OnClickListener onClickListener) {
        this.subTitleClickListener = onClickListener;
        TextView tv_sub_title = (TextView) findCachedView(R.id.tv_sub_title);
        Intrinsics.checkNotNullExpressionValue(tv_sub_title, "tv_sub_title");
        tv_sub_title.setOnClickListener(onClickListener);
    }

    public final void setSubTitleSize(Float f) {
        this.subTitleSize = f;
        Float subTitleSize = this.subTitleSize;
        // For example 14f makes the subtitle 14 sp tall; null keeps the current size.
        if (subTitleSize != null) {
            TextView tv_sub_title = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title != null) {
                tv_sub_title.setTextSize(subTitleSize);
            }
        }
    }

    public final void setNavigationIcon(Integer num) {
        this.navigationIcon = num;
        Integer navigationIcon = this.navigationIcon;
        // -1 is skipped like null, so setting -1 after an icon was shown leaves the old image in
        // place instead of clearing it.
        if (navigationIcon != null && navigationIcon.intValue() != -1) {
            ImageView iv_navigation_icon = (ImageView) findCachedView(R.id.iv_navigation_icon);
            if (iv_navigation_icon != null) {
                iv_navigation_icon.setImageResource(navigationIcon);
            }
        }
    }

    public final OnClickListener getSubTitleClickListener() {
        return this.subTitleClickListener;
    }

    public final void setIconVisibility(Boolean bool) {
        this.iconVisibility = bool;
        Boolean iconVisibility = this.iconVisibility;
        if (iconVisibility != null) {
            ImageView iv_navigation_icon = (ImageView) findCachedView(R.id.iv_navigation_icon);
            if (iv_navigation_icon != null) {
                // false maps to GONE, which also frees the icon's space in the row, unlike
                // INVISIBLE.
                iv_navigation_icon.setVisibility(iconVisibility.booleanValue() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void setDividerVisibility(Boolean bool) {
        this.dividerVisibility = bool;
        Boolean dividerVisibility = this.dividerVisibility;
        if (dividerVisibility != null) {
            // The divider is cast to ImageView, so the layout's divider view must be an ImageView
            // or the cast throws.
            ImageView divider = (ImageView) findCachedView(R.id.divider);
            if (divider != null) {
                divider.setVisibility(dividerVisibility.booleanValue() ? View.VISIBLE : View.GONE);
            }
        }
    }


    public SettingTabLayout(Context context) {
        // Mask 6 makes the defaulting constructor replace both attributeSet and defStyleAttr.
        this(context, null, 0, 6, null);
    }

    public SettingTabLayout(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and replaces only defStyleAttr with 0.
        this(context, attributeSet, 0, 4, null);
    }

    public SettingTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "mContext");

        // Inflation has to come first because every setter below finds its child view through
        // findCachedView.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_setting_tab, this);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.SettingTabLayout);
        setTitle(obtainStyledAttributes.getString(R.styleable.SettingTabLayout_tab_title));
        setSubTitle(obtainStyledAttributes.getString(R.styleable.SettingTabLayout_tab_subTitle));
        // Without tab_titleColor, getColor returns text_dark resolved through ContextCompat, so
        // titleColor is never null once construction ends.
        setTitleColor(Integer.valueOf(obtainStyledAttributes.getColor(R.styleable.SettingTabLayout_tab_titleColor, androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_dark))));
        // The subtitle colour falls back to gray2 in the same way, so it is also never null after
        // construction.
        setSubTitleColor(Integer.valueOf(obtainStyledAttributes.getColor(R.styleable.SettingTabLayout_tab_subTitleColor, androidx.core.content.ContextCompat.getColor(getContext(), R.color.gray2))));
        // A missing icon attribute yields -1, which setNavigationIcon skips, leaving the layout's
        // own image.
        setNavigationIcon(Integer.valueOf(obtainStyledAttributes.getResourceId(R.styleable.SettingTabLayout_tab_navigationIcon, -1)));
        // Both visibility attributes default to true, so the icon and divider show unless the XML
        // sets them to false.
        setIconVisibility(Boolean.valueOf(obtainStyledAttributes.getBoolean(R.styleable.SettingTabLayout_tab_iconVisibility, true)));
        setDividerVisibility(Boolean.valueOf(obtainStyledAttributes.getBoolean(R.styleable.SettingTabLayout_tab_dividerVisibility, true)));
        // Recycled only after the last read; nothing below touches the array.
        obtainStyledAttributes.recycle();
        // Pushes each stored field to its view again using the same null and -1 checks as the
        // setters, so the views end in the state the setters above already gave them.
        String title = this.title;
        if (title != null) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }
        String subTitle = this.subTitle;
        if (subTitle != null) {
            TextView tv_sub_title = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title != null) {
                tv_sub_title.setText(subTitle);
            }
        }
        Number titleColor = this.titleColor;
        if (titleColor != null) {
            TextView tv_title2 = (TextView) findCachedView(R.id.tv_title);
            if (tv_title2 != null) {
                tv_title2.setTextColor(titleColor.intValue());
            }
        }
        Number subTitleColor = this.subTitleColor;
        if (subTitleColor != null) {
            TextView tv_sub_title2 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title2 != null) {
                tv_sub_title2.setTextColor(subTitleColor.intValue());
            }
        }
        // subTitleSize is never read from attributes, so it is null here and this block does
        // nothing; only setSubTitleSize changes the size.
        Number subTitleSize = this.subTitleSize;
        if (subTitleSize != null) {
            TextView tv_sub_title3 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title3 != null) {
                tv_sub_title3.setTextSize(subTitleSize.floatValue());
            }
        }
        Number navigationIcon = this.navigationIcon;
        if (navigationIcon != null && navigationIcon.intValue() != -1) {
            ImageView iv_navigation_icon = (ImageView) findCachedView(R.id.iv_navigation_icon);
            if (iv_navigation_icon != null) {
                iv_navigation_icon.setImageResource(navigationIcon.intValue());
            }
        }
        Boolean iconVisibility = this.iconVisibility;
        if (iconVisibility != null) {
            ImageView iv_navigation_icon2 = (ImageView) findCachedView(R.id.iv_navigation_icon);
            if (iv_navigation_icon2 != null) {
                iv_navigation_icon2.setVisibility(iconVisibility.booleanValue() ? View.VISIBLE : View.GONE);
            }
        }
        Boolean dividerVisibility = this.dividerVisibility;
        if (dividerVisibility != null) {
            ImageView divider = (ImageView) findCachedView(R.id.divider);
            if (divider != null) {
                divider.setVisibility(dividerVisibility.booleanValue() ? View.VISIBLE : View.GONE);
            }
        }
    }

    // Looks up child views by id once and caches them.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null from findViewById is stored as well, and since it reads back as null, an id
        // missing from the layout is searched again on each call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
