/*
 * Relays a view click to an ItemClickCallback, passing along the fixed number given at
 * construction so one callback can tell its sources apart.
 */
package com.tormetor.christmasphotoeditor.listener;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
  final int position;

  final ItemClickCallback callback;

  public ItemClickListener(ItemClickCallback callback, int position) {
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    callback.onItemClick(position, view);
  }

  public interface ItemClickCallback {
    void onItemClick(int position, View view);
  }
}
