/*
 * Binds five layout views of an ArrangeStoryActivity to its fields and clears them again. The
 * one-argument constructor searches the window's decor view, the two-argument one any given root
 * view. Each lookup throws if the id is absent or the view has the wrong type. unbind may run only
 * once per binding, since a second call throws.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;

public class ArrangeStoryActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared and makes a repeated
   * unbind fail.
   */
  private ArrangeStoryActivity target;

  @UiThread
  public ArrangeStoryActivity_ViewBinding(ArrangeStoryActivity target) {
    // The decor view is the top of the window's view tree, so the lookup covers all of the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrangeStoryActivity_ViewBinding(ArrangeStoryActivity target, View source) {
    this.target = target;

    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.arrange_story_root_linearLayout, "field 'rootLinearLayout'", LinearLayout.class);
    target.topScrollView = Utils.findRequiredViewAsType(source, R.id.arrange_story_top_scrollview, "field 'topScrollView'", HorizontalScrollView.class);
    target.topLinearLayout = Utils.findRequiredViewAsType(source, R.id.arrange_story_top_linearlayout, "field 'topLinearLayout'", LinearLayout.class);
    target.bottomScrollView = Utils.findRequiredViewAsType(source, R.id.arrange_story_bottom_scrollview, "field 'bottomScrollView'", HorizontalScrollView.class);
    target.bottomLinearLayout = Utils.findRequiredViewAsType(source, R.id.arrange_story_bottom_linearlayout, "field 'bottomLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeStoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLinearLayout = null;
    target.topScrollView = null;
    target.topLinearLayout = null;
    target.bottomScrollView = null;
    target.bottomLinearLayout = null;
  }
}
