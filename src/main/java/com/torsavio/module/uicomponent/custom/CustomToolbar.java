/*
 * Toolbar layout whose title, menu text, menu icon, navigation icon and background come from XML
 * attributes and later from setters. Each setter stores its value in a field and, when the value
 * is non-null, pushes it to a child view fetched through findCachedView. The colour mode picks a
 * scheme: 0 is white text on the primary colour, 1 is dark text on white, and 2 is white text over
 * the drawable held in gradientColor. A mode-2 background needs both the mode and gradientColor,
 * so either setter applies it once the other is already set.
 */
package com.torsavio.module.uicomponent.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.module.uicomponent.R;
import com.bralevex.library.http.ext.ViewExt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CustomToolbar extends RelativeLayout {
    /**
     * Drawable resource id for the mode-2 background; -1, the attribute default, means none.
     */
    private Integer gradientColor;
    /**
     * Drawable resource id for the menu icon; setMenuIcon ignores -1.
     */
    private Integer menuIcon;
    private Function0<Unit> menuIconListener;
    private Function0<Unit> menuListener;
    private String menuText;
    private Integer menuTextColor;
    private Float menuTextSize;
    /**
     * Drawable resource id for the navigation icon; -1 means none.
     */
    private Integer navigationIcon;
    private Function0<Unit> navigationListener;
    // views looked up by id, cached for reuse
    public HashMap viewCache;
    private String title;
    private Integer titleColor;
    private Float titleSize;
    /**
     * Holds 0, 1 or 2 as handled by setToolbarColorMode; any other value is stored without
     * changing the views.
     */
    private Integer toolbarColorMode;

    /**
     * Bit 2 turns attrs into null and bit 4 turns defStyleAttr into 0 before the full constructor
     * runs.
     */
    public CustomToolbar(Context mContext, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(mContext, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final Integer getGradientColor() {
        return this.gradientColor;
    }

    public final Integer getMenuIcon() {
        return this.menuIcon;
    }

    public final Function0<Unit> getMenuIconListener() {
        return this.menuIconListener;
    }

    public final Function0<Unit> getMenuListener() {
        return this.menuListener;
    }

    public final String getMenuText() {
        return this.menuText;
    }

    public final Integer getMenuTextColor() {
        return this.menuTextColor;
    }

    public final Float getMenuTextSize() {
        return this.menuTextSize;
    }

    public final Integer getNavigationIcon() {
        return this.navigationIcon;
    }

    public final Function0<Unit> getNavigationListener() {
        return this.navigationListener;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getTitleColor() {
        return this.titleColor;
    }

    public final Float getTitleSize() {
        return this.titleSize;
    }

    public final Integer getToolbarColorMode() {
        return this.toolbarColorMode;
    }

    /**
     * Only Boolean.FALSE selects mode 1 (dark text on white); true and null both select mode 0
     * (white text on the primary colour).
     */
    public final void setDarkMode(Boolean mode) {
        if (!Intrinsics.areEqual(mode, Boolean.valueOf(false))) {
            setToolbarColorMode(0);
        } else {
            setToolbarColorMode(1);
        }
    }

    /**
     * The id is stored even when nothing is applied, so a later switch to mode 2 can use it. It is
     * applied only when the mode is already 2 and the id is positive, so -1 and 0 leave the views
     * as they are.
     */
    public final void setGradientColor(Integer value) {
        this.gradientColor = value;
        if (value != null) {
            int it = value.intValue();
            Integer num = this.toolbarColorMode;
            if (num != null && num.intValue() == 2 && it > 0) {
                TextView tv_title = (TextView) findCachedView(R.id.tv_title);
                if (tv_title != null) {
                    tv_title.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                }
                TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
                if (tv_menu != null) {
                    tv_menu.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                }
                RelativeLayout rl_toolbar = (RelativeLayout) findCachedView(R.id.rl_toolbar);
                if (rl_toolbar != null) {
                    rl_toolbar.setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), it));
                }
            }
        }
    }

    public final void setMenuIcon(Integer value) {
        this.menuIcon = value;
        if (value != null) {
            int it = value.intValue();
            // -1 leaves the current icon and its visibility untouched; any other id first makes
            // the icon visible and then sets its image.
            if (it != -1) {
                ImageView iv_menu_icon = (ImageView) findCachedView(R.id.iv_menu_icon);
                if (iv_menu_icon != null) {
                    iv_menu_icon.setVisibility(View.VISIBLE);
                }
                // This second lookup is served from the view cache.
                ImageView iv_menu_icon2 = (ImageView) findCachedView(R.id.iv_menu_icon);
                if (iv_menu_icon2 != null) {
                    iv_menu_icon2.setImageResource(it);
                }
            }
        }
    }

    /**
     * Null clears the field only; a click handler already attached stays on the view.
     */
    public final void setMenuIconListener(Function0<Unit> value) {
        this.menuIconListener = value;
        if (value != null) {
            ImageView iv_menu_icon = (ImageView) findCachedView(R.id.iv_menu_icon);
            if (iv_menu_icon != null) {
                ViewExt.onClick(iv_menu_icon, value);
            }
        }
    }

    /**
     * Follows the same null rule as setMenuIconListener, but attaches the handler to the menu
     * text.
     */
    public final void setMenuListener(Function0<Unit> value) {
        this.menuListener = value;
        if (value != null) {
            TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
            if (tv_menu != null) {
                ViewExt.onClick(tv_menu, value);
            }
        }
    }

    /**
     * Null leaves the text already shown; only the field becomes null.
     */
    public final void setMenuText(String value) {
        this.menuText = value;
        if (value != null) {
            TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
            if (tv_menu != null) {
                tv_menu.setText(value);
            }
        }
    }

    /**
     * value is a colour int, not a resource id, since it goes straight to setTextColor.
     */
    public final void setMenuTextColor(Integer value) {
        this.menuTextColor = value;
        if (value != null) {
            int it = value.intValue();
            TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
            if (tv_menu != null) {
                tv_menu.setTextColor(it);
            }
        }
    }

    /**
     * TextView.setTextSize(float) reads the value in sp, so 14 means 14sp.
     */
    public final void setMenuTextSize(Float value) {
        this.menuTextSize = value;
        if (value != null) {
            float it = value.floatValue();
            TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
            if (tv_menu != null) {
                tv_menu.setTextSize(it);
            }
        }
    }

    public final void setNavigationIcon(Integer value) {
        this.navigationIcon = value;
        if (value != null) {
            int it = value.intValue();
            // -1, the attribute default, keeps whatever icon the layout supplies.
            if (it != -1) {
                ImageView iv_navigation_icon = (ImageView) findCachedView(R.id.iv_navigation_icon);
                if (iv_navigation_icon != null) {
                    iv_navigation_icon.setImageResource(it);
                }
            }
        }
    }

    /**
     * Null stores null but leaves any handler attached earlier on the navigation icon.
     */
    public final void setNavigationListener(Function0<Unit> value) {
        this.navigationListener = value;
        if (value != null) {
            ImageView iv_navigation_icon = (ImageView) findCachedView(R.id.iv_navigation_icon);
            if (iv_navigation_icon != null) {
                ViewExt.onClick(iv_navigation_icon, value);
            }
        }
    }

    /**
     * A hidden tip is GONE, so it takes no space.
     */
    public final void setRedTipVisible(Boolean visible) {
        // Null counts as visible; only Boolean.FALSE hides the tip.
        if (!Intrinsics.areEqual(visible, Boolean.valueOf(false))) {
            ImageView iv_sub_icon_red_tip = (ImageView) findCachedView(R.id.iv_sub_icon_red_tip);
            if (iv_sub_icon_red_tip != null) {
                iv_sub_icon_red_tip.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ImageView iv_sub_icon_red_tip2 = (ImageView) findCachedView(R.id.iv_sub_icon_red_tip);
        if (iv_sub_icon_red_tip2 != null) {
            iv_sub_icon_red_tip2.setVisibility(View.GONE);
        }
    }

    public final void setTitle(String value) {
        this.title = value;
        if (value != null) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setText(value);
            }
        }
    }

    public final void setTitleColor(Integer value) {
        this.titleColor = value;
        if (value != null) {
            int it = value.intValue();
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setTextColor(it);
            }
        }
    }

    public final void setTitleSize(Float value) {
        this.titleSize = value;
        if (value != null) {
            float it = value.floatValue();
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setTextSize(it);
            }
        }
    }

    /**
     * Modes 0 and 1 set fixed text colours and a plain colour background. They replace any title
     * or menu colour set earlier, and a later setTitleColor or setMenuTextColor replaces them in
     * turn.
     */
    public final void setToolbarColorMode(Integer mode) {
        this.toolbarColorMode = mode;
        if (mode == null || mode.intValue() != 0) {
            if (mode == null || mode.intValue() != 1) {
                if (mode != null && mode.intValue() == 2) {
                    // Mode 2 changes nothing while gradientColor is null or -1; setGradientColor
                    // applies it later, once a positive id arrives.
                    Number number = this.gradientColor;
                    if (number != null) {
                        Integer it = this.gradientColor;
                        if (it == null || it.intValue() != -1) {
                            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
                            if (tv_title != null) {
                                tv_title.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                            }
                            TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
                            if (tv_menu != null) {
                                tv_menu.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                            }
                            RelativeLayout rl_toolbar = (RelativeLayout) findCachedView(R.id.rl_toolbar);
                            if (rl_toolbar != null) {
                                rl_toolbar.setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), ((Number) this.gradientColor).intValue()));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                // Null and values other than 0, 1 and 2 end here with only the field updated.
                return;
            }
            // Reached only for mode 1.
            TextView tv_title2 = (TextView) findCachedView(R.id.tv_title);
            if (tv_title2 != null) {
                tv_title2.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_black2));
            }
            TextView tv_menu2 = (TextView) findCachedView(R.id.tv_menu);
            if (tv_menu2 != null) {
                tv_menu2.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_indigo2));
            }
            RelativeLayout rl_toolbar2 = (RelativeLayout) findCachedView(R.id.rl_toolbar);
            if (rl_toolbar2 != null) {
                rl_toolbar2.setBackground(new ColorDrawable(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white)));
                return;
            }
            return;
        }
        // Reached only for mode 0.
        TextView tv_title3 = (TextView) findCachedView(R.id.tv_title);
        if (tv_title3 != null) {
            tv_title3.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
        }
        TextView tv_menu3 = (TextView) findCachedView(R.id.tv_menu);
        if (tv_menu3 != null) {
            tv_menu3.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
        }
        RelativeLayout rl_toolbar3 = (RelativeLayout) findCachedView(R.id.rl_toolbar);
        if (rl_toolbar3 != null) {
            rl_toolbar3.setBackground(new ColorDrawable(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        }
    }

    public CustomToolbar(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // The children must be inflated before any setter runs, since every setter looks them up
        // by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar, this);
        // attrs is null from the one-argument constructor; each read then falls back to its
        // default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomToolbar);
        // The mode is read first so that setGradientColor on the next line already sees mode 2 and
        // applies the gradient.
        setToolbarColorMode(Integer.valueOf(typedArray.getInt(R.styleable.CustomToolbar_toolbarColorMode, 0)));
        setGradientColor(Integer.valueOf(typedArray.getInt(R.styleable.CustomToolbar_gradientColor, -1)));
        setTitle(typedArray.getString(R.styleable.CustomToolbar_title));
        setMenuText(typedArray.getString(R.styleable.CustomToolbar_menuText));
        // Title and menu colours default to white and are applied after the mode, so they replace
        // the colours mode 0 or 1 chose; with neither attribute set, mode 1 text ends up white.
        setTitleColor(Integer.valueOf(typedArray.getColor(R.styleable.CustomToolbar_titleColor, androidx.core.content.ContextCompat.getColor(getContext(), R.color.white))));
        setMenuTextColor(Integer.valueOf(typedArray.getColor(R.styleable.CustomToolbar_menuTextColor, androidx.core.content.ContextCompat.getColor(getContext(), R.color.white))));
        // Sizes are read as plain floats in sp: 18 for the title and 14 for the menu.
        setTitleSize(Float.valueOf(typedArray.getFloat(R.styleable.CustomToolbar_titleTextSize, 18.0F)));
        setMenuTextSize(Float.valueOf(typedArray.getFloat(R.styleable.CustomToolbar_menuTextSize, 14.0F)));
        setNavigationIcon(Integer.valueOf(typedArray.getResourceId(R.styleable.CustomToolbar_navigationIcon, -1)));
        // All reads happen before recycle; the TypedArray must not be touched afterwards.
        typedArray.recycle();

        // The setters above already pushed these values; the blocks below push the stored fields
        // to the views once more, in a fixed order.
        if (title != null) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }

        if (menuText != null) {
            TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
            if (tv_menu != null) {
                tv_menu.setText(menuText);
            }
        }

        if (titleColor != null) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setTextColor(titleColor);
            }
        }

        if (menuTextColor != null) {
            TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
            if (tv_menu != null) {
                tv_menu.setTextColor(menuTextColor);
            }
        }

        if (titleSize != null) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setTextSize(titleSize);
            }
        }

        if (menuTextSize != null) {
            TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
            if (tv_menu != null) {
                tv_menu.setTextSize(menuTextSize);
            }
        }

        if (navigationIcon != null) {
            if (navigationIcon != -1) {
                ImageView iv_navigation_icon = (ImageView) findCachedView(R.id.iv_navigation_icon);
                if (iv_navigation_icon != null) {
                    iv_navigation_icon.setImageResource(navigationIcon);
                }
            }
        }

        // This is reapplied last so that, in mode 2, the white text and gradient drawable win over
        // the title and menu colours applied just above.
        if (gradientColor != null) {
            if (gradientColor != -1) {
                if (toolbarColorMode != null && toolbarColorMode == 2) {
                    TextView tv_title = (TextView) findCachedView(R.id.tv_title);
                    if (tv_title != null) {
                        tv_title.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                    }
                    TextView tv_menu = (TextView) findCachedView(R.id.tv_menu);
                    if (tv_menu != null) {
                        tv_menu.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
                    }
                    RelativeLayout rl_toolbar = (RelativeLayout) findCachedView(R.id.rl_toolbar);
                    if (rl_toolbar != null) {
                        rl_toolbar.setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), gradientColor));
                    }
                }
            }
        }
    }

    /**
     * Mask 6 gives null attrs and zero style; the two-argument form passes mask 4 and keeps attrs.
     */
    public CustomToolbar(Context context) {
        this(context, null, 0, 6, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Builds the map on first use. Only non-null results save work: a missing id, or a null stored
     * earlier, leads to a fresh findViewById and a new put. Entries are never removed, so a view
     * replaced in the layout keeps being returned from the cache.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

}
