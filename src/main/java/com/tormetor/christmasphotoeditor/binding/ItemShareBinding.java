/*
 * Declares the binding for the item_share layout, holding the ShareHandler and Photo variables
 * that the implementing class binds to its views. Callers get an instance through inflate, then
 * supply both variables through the setters.
 */
package com.tormetor.christmasphotoeditor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormetor.christmasphotoeditor.R;
import com.tormetor.christmasphotoeditor.handler.ShareHandler;
import com.tormetor.christmasphotoeditor.model.Photo;

public abstract class ItemShareBinding extends ViewDataBinding {
  protected ShareHandler clickHandler;

  protected Photo photo;

  protected ItemShareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickHandler(ShareHandler clickHandler);

  public abstract void setPhoto(Photo photo);

  public static ItemShareBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument inflate with the default binding component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ItemShareBinding>inflateInternal(inflater, R.layout.item_share, root, attachToRoot, bindingComponent);
  }
}
