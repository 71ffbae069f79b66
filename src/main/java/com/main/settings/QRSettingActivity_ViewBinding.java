/*
 * Connects QRSettingActivity's fields to the views in its layout and sends clicks on the button to
 * onViewClicked through a debouncing listener.
 */
package com.main.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.main.R;

public class QRSettingActivity_ViewBinding implements Unbinder {
  private QRSettingActivity target;

  private View view2131165245;

  public QRSettingActivity_ViewBinding(QRSettingActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set;
    // required views that are not found make the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public QRSettingActivity_ViewBinding(final QRSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tvIp, "field 'tvIp'", EditText.class);
    target.tvPort = Utils.findRequiredViewAsType(source, R.id.tvPort, "field 'tvPort'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    view2131165245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QRSettingActivity target = this.target;
    // A second unbind throws, because the first one clears target. Removing the listener below
    // cuts the click path back into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIp = null;
    target.tvPort = null;
    target.btn = null;

    view2131165245.setOnClickListener(null);
    view2131165245 = null;
  }
}
