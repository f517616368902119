/*
 * Concrete binding for top_bar that keeps the title TextView in step with
 * BaseTopBarViewModel.titleText and routes taps on the left icon to the view model's
 * onBackPressed. Setters and field-change callbacks only set bits in mDirtyFlags under a lock and
 * ask for a rebind; executeBindings later takes and clears those bits and writes to the views. Bit
 * 0x1 marks a titleText change, 0x2 a new view model, and 0x4 a full invalidation, which alone
 * installs the click listener.
 */
package com.jalromex.module_base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltanix.module_base.base_ac.BaseTopBarViewModel;
import com.jalromex.module_base.BR;
import com.jalromex.module_base.R;
import com.jalromex.module_base.generated.callback.OnClickListener;

public class TopBarBindingImpl extends TopBarBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only ivRight is located by id, into slot 3 of the bindings array; the other three views
    // carry binding tags that mapBindings uses to fill slots 0 to 2.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.ivRight, 3);
  }

  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  /**
   * Starts with every bit set so nothing counts as clean until the constructor's invalidateAll
   * narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;

  public TopBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TopBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observer slot 0 for titleText.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        );
    this.ivLeft.setTag(null);
    this.topbar.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new OnClickListener(this, 1);
    // Setting 0x4 makes the first executeBindings both install mCallback1 and write the title.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.toolbarViewModel == variableId) {
      setToolbarViewModel((BaseTopBarViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setToolbarViewModel(@Nullable BaseTopBarViewModel ToolbarViewModel) {
    this.mToolbarViewModel = ToolbarViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // notifyPropertyChanged informs observers of this binding that the variable changed, and the
    // rebind then moves the titleText registration to the new view model.
    notifyPropertyChanged(BR.toolbarViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbarViewModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbarViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ToolbarViewModelTitleText, int fieldId) {
    // Only a whole-field notification marks the title dirty; any other field id is ignored and
    // returns false, so no rebind follows.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying then zeroing under the lock means a change arriving while the views update sets
      // fresh bits and gets its own pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String toolbarViewModelTitleTextGet = null;
    androidx.databinding.ObservableField<java.lang.String> toolbarViewModelTitleText = null;
    com.peltanix.module_base.base_ac.BaseTopBarViewModel toolbarViewModel = mToolbarViewModel;

    if ((dirtyFlags & 0x7L) != 0) {


      if ((dirtyFlags & 0x7L) != 0) {

          if (toolbarViewModel != null) {
              // read ToolbarViewModel.titleText
              toolbarViewModelTitleText = toolbarViewModel.titleText;
          }
          // Moves observer slot 0 to the current titleText, or drops it when the view model or
          // field is null, so changes on a replaced view model stop reaching this binding.
          updateRegistration(0, toolbarViewModelTitleText);

          if (toolbarViewModelTitleText != null) {
              // read ToolbarViewModel.titleText.get()
              toolbarViewModelTitleTextGet = toolbarViewModelTitleText.get();
          }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x4L) != 0) {

      this.ivLeft.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // A null view model or field leaves toolbarViewModelTitleTextGet null, which sets null text
      // on the title.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, toolbarViewModelTitleTextGet);
    }
  }

  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.peltanix.module_base.base_ac.BaseTopBarViewModel toolbarViewModel = mToolbarViewModel;
    // toolbarViewModel != null
    boolean toolbarViewModelJavaLangObjectNull = false;



    // sourceId is not checked since mCallback1, with id 1, is the only callback; the view model is
    // read once into a local so a concurrent setter cannot null it between check and call.
    toolbarViewModelJavaLangObjectNull = (toolbarViewModel) != (null);
    if (toolbarViewModelJavaLangObjectNull) {




      toolbarViewModel.onBackPressed();
    }
  }
}
