/*
 * Declares the binding for the toolbar layout, exposing its home icon, toolbar and title views as
 * final fields; the layout binds no variables. The implementing class fills these fields from
 * views it finds by id.
 */
package com.tormetor.christmasphotoeditor.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
  public final AppCompatImageView homeIcon;

  public final Toolbar toolbar;

  public final AppCompatTextView titleText;

  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView checkIcon, AppCompatImageView homeIcon, Toolbar toolbar,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeIcon = homeIcon;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }
}
