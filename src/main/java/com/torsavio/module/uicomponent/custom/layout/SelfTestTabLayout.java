/*
 * Renders one self-test item as a row built from layout_self_test_tab: a title plus a status area
 * whose look depends on an integer status code. The three-argument constructor inflates the
 * layout, reads the tab_test_title attribute and passes it to setTitle. setStatus then sets the
 * title colour, the iv_status icon and the subtitle for codes 1 to 4, and reset returns the row to
 * code 1. Every child lookup goes through findCachedView, which keeps each id's view in viewCache
 * so repeated status changes do not search the view tree again.
 */
package com.torsavio.module.uicomponent.custom.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torsavio.module.uicomponent.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SelfTestTabLayout extends ConstraintLayout {
    private String title;
    /**
     * Starts at 1, but the views are not styled to match until setStatus or reset runs, so a new
     * row shows whatever the inflated layout defines.
     */
    private Integer status = 1;
    private OnClickListener subTitleClickListener;
    /**
     * Maps a view id, boxed as Integer, to its child View; it is created on the first
     * findCachedView call and filled only there.
     */
    public HashMap viewCache;

    static {
        new Companion(null);
    }

    // Applies the default arguments selected by the mask bits.
    public SelfTestTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 swaps attributeSet for null and bit 4 swaps defStyleAttr for 0; for example, mask
        // 6 from the one-argument constructor ends up as (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void reset() {
        // Goes through setStatus rather than assigning the field, so the views are restyled as
        // well as the value reset.
        setStatus(1);
    }

    public final String getTitle() {
        return this.title;
    }

    public final OnClickListener getSubTitleClickListener() {
        return this.subTitleClickListener;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final void setTitle(String title) {
        this.title = title;
        // A null title is stored but leaves the TextView's current text alone, so passing null
        // does not blank the shown title.
        if (title != null) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }
    }

    public final void setSubTitleClickListener(OnClickListener onClickListener) {
        this.subTitleClickListener = onClickListener;
        // Only the subtitle view gets the listener, not the whole row; the not-null check throws
        // if the layout has no tv_sub_title.
        TextView tv_sub_title = (TextView) findCachedView(R.id.tv_sub_title);
        Intrinsics.checkNotNullExpressionValue(tv_sub_title, "tv_sub_title");
        tv_sub_title.setOnClickListener(this.subTitleClickListener);
    }

    public final void setStatus(Integer num) {
        this.status = num;
        // Code 1 greys the title with color_7d7d80, hides the icon and shows the subtitle with
        // color_3F414B and a fixed label; null or any code outside 1 to 4 is stored but changes no
        // view, so the row keeps whatever the last recognised code drew.
        if (num != null && num.intValue() == 1) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_7d7d80));
            }
            ImageView iv_status = (ImageView) findCachedView(R.id.iv_status);
            if (iv_status != null) {
                iv_status.setVisibility(View.GONE);
            }
            TextView tv_sub_title = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title != null) {
                tv_sub_title.setVisibility(View.VISIBLE);
            }
            TextView tv_sub_title2 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title2 != null) {
                tv_sub_title2.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_3F414B));
            }
            TextView tv_sub_title3 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title3 != null) {
                tv_sub_title3.setText("待检测");
            }
        } else if (num != null && num.intValue() == 2) {
            TextView tv_title2 = (TextView) findCachedView(R.id.tv_title);
            if (tv_title2 != null) {
                tv_title2.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_dark));
            }
            ImageView iv_status2 = (ImageView) findCachedView(R.id.iv_status);
            if (iv_status2 != null) {
                iv_status2.setVisibility(View.VISIBLE);
            }
            TextView tv_sub_title4 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title4 != null) {
                tv_sub_title4.setVisibility(View.GONE);
            }
            ImageView iv_status3 = (ImageView) findCachedView(R.id.iv_status);
            if (iv_status3 != null) {
                iv_status3.setImageResource(R.drawable.ic_test_success);
            }
        } else if (num != null && num.intValue() == 3) {
            TextView tv_title3 = (TextView) findCachedView(R.id.tv_title);
            if (tv_title3 != null) {
                tv_title3.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_dark));
            }
            ImageView iv_status4 = (ImageView) findCachedView(R.id.iv_status);
            if (iv_status4 != null) {
                iv_status4.setVisibility(View.VISIBLE);
            }
            TextView tv_sub_title5 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title5 != null) {
                tv_sub_title5.setVisibility(View.GONE);
            }
            ImageView iv_status5 = (ImageView) findCachedView(R.id.iv_status);
            if (iv_status5 != null) {
                iv_status5.setImageResource(R.drawable.ic_test_fail);
            }
        } else if (num != null && num.intValue() == 4) {
            TextView tv_title4 = (TextView) findCachedView(R.id.tv_title);
            if (tv_title4 != null) {
                tv_title4.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_dark));
            }
            ImageView iv_status6 = (ImageView) findCachedView(R.id.iv_status);
            if (iv_status6 != null) {
                iv_status6.setVisibility(View.GONE);
            }
            TextView tv_sub_title6 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title6 != null) {
                tv_sub_title6.setVisibility(View.VISIBLE);
            }
            TextView tv_sub_title7 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title7 != null) {
                tv_sub_title7.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_FF4C57));
            }
            TextView tv_sub_title8 = (TextView) findCachedView(R.id.tv_sub_title);
            if (tv_sub_title8 != null) {
                tv_sub_title8.setText("点击查看");
            }
        }
    }

    // Looks up child views by id once and caches them.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // On a miss the result of findViewById is stored even if it is null, and a stored null
        // reads back as null, so an id missing from the layout is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public SelfTestTabLayout(Context context) {
        // Mask 6 makes the defaulting constructor replace both attributeSet and defStyleAttr.
        this(context, null, 0, 6, null);
    }

    public SelfTestTabLayout(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and replaces only defStyleAttr with 0.
        this(context, attributeSet, 0, 4, null);
    }

    public SelfTestTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "mContext");
        // Inflating with this as the root attaches the children directly; it has to come before
        // setTitle, which finds tv_title through the cache.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_self_test_tab, this);
        // A missing tab_test_title makes getString return null, so setTitle keeps the layout's own
        // text; recycle follows the last read because the array cannot be used after it.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.SelfTestTabLayout);
        setTitle(obtainStyledAttributes.getString(R.styleable.SelfTestTabLayout_tab_test_title));
        obtainStyledAttributes.recycle();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
