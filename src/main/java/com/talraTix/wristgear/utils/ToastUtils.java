/*
 * Shows a short custom-layout toast across the top of the screen, running on the activity's UI
 * thread so callers on any thread can use it. The newest toast is kept in a static field, which
 * cancel() dismisses and clears.
 */
package com.talraTix.wristgear.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.core.base.BaseActivity;

public class ToastUtils {

  private static Toast toast;

  public static void showBottomToast(final Activity context, final int yCoord, final String message) {

    context.runOnUiThread(new Runnable() {
      @Override
      public void run() {
      View router = context.getLayoutInflater()
            .inflate(R.layout.custom_toast_layout, null);

        TextView textView = router.findViewById(R.id.message);
        textView.setText(message);

        toast = new Toast(context);
        toast.setView(router);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, yCoord);
        // While BaseActivity.backgroundStatus is true, the toast is built but cancelled rather
        // than shown.
        if (!BaseActivity.backgroundStatus) {
          toast.show();
        } else {
          if (toast != null) {
            toast.cancel();
          }
        }
      }

    });

  }

  public static void cancel() {
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
  }

}
