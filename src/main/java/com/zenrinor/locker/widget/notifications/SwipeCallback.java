/*
 * ItemTouchHelper callback that lets notification rows be swiped left or right but not dragged.
 * While a row moves, it fades the row and draws a hint text on the side being revealed. A finished
 * swipe toward the end runs the row's click handler, and one toward the start dismisses the row.
 */
package com.zenrinor.locker.widget.notifications;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.zenrinor.locker.R;

public class SwipeCallback extends ItemTouchHelper.Callback {

  final NotificationAdapter adapter;

  public SwipeCallback(NotificationAdapter adapter) {
    this.adapter = adapter;
  }

  private void updateTipPaint(Resources resources, float weight) {
    // Built once and kept on the adapter, so every callback sharing that adapter reuses it; only
    // its alpha changes per frame.
    if(adapter.tipPaint==null){
      adapter.tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      adapter.tipPaint.setTextSize(resources.getDimension(R.dimen.lc_size_notification_tips));
      adapter.tipPaint.setColor(Color.WHITE);
      float shadowRadius = resources.getDimension(R.dimen.lc_size_notification_tips_shadow);
      adapter.tipPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, Color.BLACK);
      adapter.tipPadding = resources.getDimension(R.dimen.lc_padding_notification_tips);
    }
    // E.g. a weight of 0.5 gives alpha 127.
    adapter.tipPaint.setAlpha((int) (255 * weight));
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
      float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (dX != 0) {
      Resources resources = recyclerView.getResources();
      int width = recyclerView.getWidth();
      // The row is fully faded at two thirds of the width: with width 900, dX 300 gives weight
      // 0.5, and dX 600 or more is capped at 1.
      float weight = Math.abs(1.5f * dX) / (width);
      weight = weight < 1.0f ? weight : 1.0f;
      viewHolder.itemView.setAlpha(1 - weight);


      updateTipPaint(resources, weight);
      float top = viewHolder.itemView.getY();
      // The baseline sits one text size plus the padding below the row's top, with the top clamped
      // to 0 for rows partly above the list.
      float y = top > 0 ? top : 0;
      y += adapter.tipPaint.getTextSize() + adapter.tipPadding;

      float x;
      String str;
      // A swipe to the right shows the open hint at the left edge; a swipe to the left shows the
      // close hint aligned so that it ends one padding before the right edge.
      if (dX > 0) {
        x = adapter.tipPadding;
        str = resources.getString(R.string.notification_open);
      } else {
        str = resources.getString(R.string.notification_close);
        x = width - adapter.tipPaint.measureText(str) - adapter.tipPadding;
      }
      c.drawText(str, x, y, adapter.tipPaint);
    } else {
      // Restores full opacity when the row is back at rest, since recycled views keep the alpha
      // set here.
      viewHolder.itemView.setAlpha(1.0f);
    }

    // Super moves the row by dX; the hint was drawn on the list's canvas before it, so the text
    // lies beneath the sliding row.
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    Log.d(this.getClass().getSimpleName(), "onChildDraw" + dX);
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
    NotificationHolder holder = (NotificationHolder) viewHolder;
    // END is the right side in left-to-right layouts, so a swipe to the right runs the click and
    // any other direction dismisses.
    if (swipeDir == ItemTouchHelper.END) {
      viewHolder.itemView.performClick();
    } else {
      holder.handleDismiss();
    }
    Log.d(this.getClass().getSimpleName(), "onSwiped" + swipeDir);
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return false;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return true;
  }

  @Override
  public boolean onMove(RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    // Long-press drag is off, so moves never happen and no reorder is reported.
    return false;
  }
}
