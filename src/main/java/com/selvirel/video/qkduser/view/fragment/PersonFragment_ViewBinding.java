/*
 * Connects a PersonFragment to the views of its inflated layout and sends their clicks back to the
 * fragment through the ButterKnife helpers. The constructor looks up each view under a source
 * root, stores it in a fragment field, and, for clickable items, attaches a listener that calls
 * one of four fragment handlers: onAccountClick, onItemClick, onMsgClick or onLoginClick. unbind
 * undoes this by clearing the fragment fields and detaching every listener. Build the object
 * before the fragment reads its view fields, and call unbind once. A second unbind call throws.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.video.qkdbase.widget.AvatarLevelViewFresco;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.PersonItemLayout;
import com.selvirel.video.qkduser.widget.slidview.BannerSlideShowView;

public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null here marks the bindings as already cleared.
   */
  private PersonFragment fragment;

  /**
   * Holds the login layout so unbind can remove its listener. The other View fields below do the
   * same for their own clickable views.
   */
  private View loginLayoutView;

  private View historyItemView;

  private View collectItemView;

  private View offlineVideoItemView;

  private View pushMsgItemView;

  private View pushGameItemView;

  private View feedbackItemView;

  private View settingItemView;

  private View uploadVideoItemView;

  /**
   * Holds a login image that has no fragment field. This private reference is the only one unbind
   * can use to detach its listener.
   */
  private View loginTelImgView;

  private View loginWechatImgView;

  private View loginTelImgOldView;

  private View loginWechatImgOldView;

  /**
   * Must run on the UI thread because it touches views and sets listeners. Every lookup is
   * required: a missing id, or a view of the wrong class, throws at once. The quoted description
   * is the text shown in that error.
   */
  @UiThread
  public PersonFragment_ViewBinding(final PersonFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mUnloginLayout = Utils.findRequiredViewAsType(source, R.id.person_un_login_layout, "field 'mUnloginLayout'", ConstraintLayout.class);
    fragment.mUnloginLayoutOld = Utils.findRequiredViewAsType(source, R.id.person_un_login_layout_old, "field 'mUnloginLayoutOld'", LinearLayout.class);
    // One local is reused for every view that needs both a field and a listener. It is copied into
    // a private field before the next lookup overwrites it.
    View view;
    // Looked up as a plain View first, so the same object can take the listener and then be cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.person_login_layout, "field 'mLoginLayout' and method 'onAccountClick'");
    fragment.mLoginLayout = Utils.castView(view, R.id.person_login_layout, "field 'mLoginLayout'", RelativeLayout.class);
    loginLayoutView = view;
    // The anonymous listener captures the final fragment parameter, so the view keeps the fragment
    // reachable until unbind clears the listener. The debouncing base class drops rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onAccountClick(v);
      }
    });
    fragment.mIconImg = Utils.findRequiredViewAsType(source, R.id.person_icon_img, "field 'mIconImg'", AvatarLevelViewFresco.class);
    fragment.mNameTv = Utils.findRequiredViewAsType(source, R.id.person_name_tv, "field 'mNameTv'", TextView.class);
    fragment.mInviteCodeTv = Utils.findRequiredViewAsType(source, R.id.person_code_tv, "field 'mInviteCodeTv'", TextView.class);
    fragment.mBannerView = Utils.findRequiredViewAsType(source, R.id.person_slide_show_view, "field 'mBannerView'", BannerSlideShowView.class);
    // The history, collect, offline, game, feedback, setting and upload items all share
    // onItemClick. The handler gets the clicked view, so it must tell these items apart by that
    // view.
    view = Utils.findRequiredView(source, R.id.person_item_history, "field 'mHistoryLayout' and method 'onItemClick'");
    fragment.mHistoryLayout = Utils.castView(view, R.id.person_item_history, "field 'mHistoryLayout'", PersonItemLayout.class);
    historyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onItemClick(v);
      }
    });
    fragment.mHistoryRecy = Utils.findRequiredViewAsType(source, R.id.person_item_history_rec, "field 'mHistoryRecy'", RecyclerView.class);
    // Kept as a plain View with no cast, so any view class with this id is accepted.
    fragment.mHistoryLine = Utils.findRequiredView(source, R.id.person_item_history_line, "field 'mHistoryLine'");
    view = Utils.findRequiredView(source, R.id.person_item_collect, "field 'mCollectLayout' and method 'onItemClick'");
    fragment.mCollectLayout = Utils.castView(view, R.id.person_item_collect, "field 'mCollectLayout'", PersonItemLayout.class);
    collectItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_item_offline_video, "field 'mOfflineVideoLayout' and method 'onItemClick'");
    fragment.mOfflineVideoLayout = Utils.castView(view, R.id.person_item_offline_video, "field 'mOfflineVideoLayout'", PersonItemLayout.class);
    offlineVideoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onItemClick(v);
      }
    });
    // The message item is the only list item with its own handler, onMsgClick, instead of the
    // shared onItemClick.
    view = Utils.findRequiredView(source, R.id.person_msg_layout, "field 'mPushMsgLayout' and method 'onMsgClick'");
    fragment.mPushMsgLayout = Utils.castView(view, R.id.person_msg_layout, "field 'mPushMsgLayout'", PersonItemLayout.class);
    pushMsgItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onMsgClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_game_layout, "field 'mPushGameLayout' and method 'onItemClick'");
    fragment.mPushGameLayout = Utils.castView(view, R.id.person_game_layout, "field 'mPushGameLayout'", PersonItemLayout.class);
    pushGameItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_item_feedback, "field 'mFeedbackLayout' and method 'onItemClick'");
    fragment.mFeedbackLayout = Utils.castView(view, R.id.person_item_feedback, "field 'mFeedbackLayout'", PersonItemLayout.class);
    feedbackItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_item_setting, "field 'mSettingLayout' and method 'onItemClick'");
    fragment.mSettingLayout = Utils.castView(view, R.id.person_item_setting, "field 'mSettingLayout'", PersonItemLayout.class);
    settingItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_item_upload, "field 'mUploadVideoLayout' and method 'onItemClick'");
    fragment.mUploadVideoLayout = Utils.castView(view, R.id.person_item_upload, "field 'mUploadVideoLayout'", PersonItemLayout.class);
    uploadVideoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onItemClick(v);
      }
    });
    // These three containers are bound for the fragment's own use and get no listener, so unbind
    // only nulls their fields.
    fragment.configItem = Utils.findRequiredViewAsType(source, R.id.ll_config_items, "field 'configItem'", LinearLayout.class);
    fragment.mLayoutPersonContent = Utils.findRequiredViewAsType(source, R.id.layout_person_content, "field 'mLayoutPersonContent'", LinearLayout.class);
    fragment.mCvMenu = Utils.findRequiredViewAsType(source, R.id.cv_menu, "field 'mCvMenu'", CardView.class);
    // Only a listener is needed here. The description names a method and no field, and nothing is
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.person_login_tel_img, "method 'onLoginClick'");
    loginTelImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_wechat_img, "method 'onLoginClick'");
    loginWechatImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onLoginClick(v);
      }
    });
    // The "old" telephone and WeChat images go to the same onLoginClick as the newer pair.
    // Whichever set the layout shows, both routes reach one handler.
    view = Utils.findRequiredView(source, R.id.person_login_tel_img_old, "method 'onLoginClick'");
    loginTelImgOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_login_wechat_img_old, "method 'onLoginClick'");
    loginWechatImgOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onLoginClick(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the fields and listeners here stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local and the field cleared before any other work. A second call
    // then fails the null check instead of clearing views twice.
    PersonFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling the fragment's view fields stops it from holding the old view tree after unbinding.
    // Code in the fragment that runs later must expect these fields to be null.
    fragment.mUnloginLayout = null;
    fragment.mUnloginLayoutOld = null;
    fragment.mLoginLayout = null;
    fragment.mIconImg = null;
    fragment.mNameTv = null;
    fragment.mInviteCodeTv = null;
    fragment.mBannerView = null;
    fragment.mHistoryLayout = null;
    fragment.mHistoryRecy = null;
    fragment.mHistoryLine = null;
    fragment.mCollectLayout = null;
    fragment.mOfflineVideoLayout = null;
    fragment.mPushMsgLayout = null;
    fragment.mPushGameLayout = null;
    fragment.mFeedbackLayout = null;
    fragment.mSettingLayout = null;
    fragment.mUploadVideoLayout = null;
    fragment.configItem = null;
    fragment.mLayoutPersonContent = null;
    fragment.mCvMenu = null;

    // Removing each listener breaks the path from view to listener to fragment. Each view field is
    // then dropped, so this binder holds no views either. These calls assume the constructor
    // finished, since every field is dereferenced without a check.
    loginLayoutView.setOnClickListener(null);
    loginLayoutView = null;
    historyItemView.setOnClickListener(null);
    historyItemView = null;
    collectItemView.setOnClickListener(null);
    collectItemView = null;
    offlineVideoItemView.setOnClickListener(null);
    offlineVideoItemView = null;
    pushMsgItemView.setOnClickListener(null);
    pushMsgItemView = null;
    pushGameItemView.setOnClickListener(null);
    pushGameItemView = null;
    feedbackItemView.setOnClickListener(null);
    feedbackItemView = null;
    settingItemView.setOnClickListener(null);
    settingItemView = null;
    uploadVideoItemView.setOnClickListener(null);
    uploadVideoItemView = null;
    loginTelImgView.setOnClickListener(null);
    loginTelImgView = null;
    loginWechatImgView.setOnClickListener(null);
    loginWechatImgView = null;
    loginTelImgOldView.setOnClickListener(null);
    loginTelImgOldView = null;
    loginWechatImgOldView.setOnClickListener(null);
    loginWechatImgOldView = null;
  }
}
