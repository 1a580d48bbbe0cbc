/*
 * Footer row for a list that loads more items: the constructors inflate a layout into this
 * LinearLayout, keep its message text and loading indicator, and size it full width by content
 * height. Callers then drive it through setState, which moves between loading (0), hidden (1) and
 * no more data (2) by changing the message and the visibility of the indicator and of the footer
 * itself.
 */
package com.torsavio.module.uicomponent.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.module.uicomponent.R;
import com.torsavio.module.uicomponent.custom.LoadingView;
import com.blankj.utilcode.util.SizeUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingMoreFooter extends LinearLayout {
   static {
      new Companion(null);
   }

   /**
    * Set only by initView from the layout's tv_msg view; setState dereferences it, so it must not
    * be null by then.
    */
   public TextView messageView;
   public LoadingView loadingView;


   // Companion holder without members of its own
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   public LoadingMoreFooter(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      // Both constructors end here, so the two view fields are filled before any setState call.
      this.initView(context);
   }

   public final void initView(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Passing this as the root attaches the inflated children directly inside this LinearLayout.
      LayoutInflater.from(context).inflate(R.layout.layout_load_footer, this);
      this.messageView = (TextView)this.findViewById(R.id.tv_msg);
      this.loadingView = (LoadingView)this.findViewById(R.id.loadingView);
      // Throws NullPointerException right away if the layout has no loadingView id, so a broken
      // layout fails at construction rather than later in setState.
      LoadingView loading = this.loadingView;
      if (loading == null) {
         Intrinsics.throwNpe();
      }

      // The indicator is drawn at 14 dp, converted to pixels for the current screen density.
      loading.setSize(SizeUtils.dp2px(14.0F));
      // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the footer spans the row width and is as tall
      // as its content.
      this.setLayoutParams(new LayoutParams(-1, -2));
   }

   /**
    * 设置加载状态
    *
    * @param state 状态
    */
   public final void setState(int state) {
      // Any value other than 0, 1 or 2 matches no case and leaves the footer as it was.
      switch(state) {
      case 0:
         TextView loadingMessage = this.messageView;
         if (loadingMessage == null) {
            Intrinsics.throwNpe();
         }

         loadingMessage.setText(this.getContext().getText(R.string.listview_loading));
         View shownIndicator = this.loadingView;
         if (shownIndicator == null) {
            Intrinsics.throwNpe();
         }

         // 0 is View.VISIBLE; the indicator must be shown again here because state 2 hides it.
         shownIndicator.setVisibility(0);
         this.setVisibility(0);
         break;
      case 1:
         TextView hiddenMessage = this.messageView;
         if (hiddenMessage == null) {
            Intrinsics.throwNpe();
         }

         hiddenMessage.setText(this.getContext().getText(R.string.listview_loading));
         // 8 is View.GONE, so the hidden footer takes up no space in the list.
         this.setVisibility(8);
         break;
      case 2:
         TextView noMoreMessage = this.messageView;
         if (noMoreMessage == null) {
            Intrinsics.throwNpe();
         }

         noMoreMessage.setText(this.getContext().getText(R.string.nomore_loading));
         View hiddenIndicator = this.loadingView;
         if (hiddenIndicator == null) {
            Intrinsics.throwNpe();
         }

         // Hiding only the indicator leaves the no-more message on its own while the footer stays
         // visible.
         hiddenIndicator.setVisibility(8);
         this.setVisibility(0);
      }

   }

   public LoadingMoreFooter(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Unlike the one-argument constructor, this one rejects a null attrs.
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
      this.initView(context);
   }
}
