/*
 * Fills the person tab: refresh shows either the signed-in header (nickname, member id and avatar)
 * or the login entries, then puts up to ten watch-history titles in a horizontal strip.
 * onCreateView binds the views, registers with EventBus and runs refresh once. refresh runs again
 * whenever the fragment is shown after being hidden, and on each login or logout event.
 * onDestroyView undoes both registrations and nulls unbinder, which the hidden-change path reads
 * as "views not bound". The click handlers route by view id to the record list with a type, to H5
 * pages from h5Url, or to the login page with a source.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.QkdDBApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.H5UrlBody;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.widget.AvatarLevelViewFresco;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.PersonItemLayout;
import com.selvirel.video.qkduser.widget.slidview.BannerSlideShowView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: the signed-in member, or the login entries for a guest, the last watched videos and the
 * menu. History and offline video open their lists, messages and feedback their H5 pages.
 */
@Route("qkan://app/fragment/person_fragment")
public class PersonFragment extends Fragment {
    /**
     * Cap on titles in the strip; with 25 history entries refresh keeps the first 10 in the
     * repository's order.
     */
    private static final int HISTORY_SHOWN = 10;
    ConstraintLayout mUnloginLayout;
    LinearLayout mUnloginLayoutOld;
    RelativeLayout mLoginLayout;
    AvatarLevelViewFresco mIconImg;
    TextView mNameTv;
    TextView mInviteCodeTv;
    BannerSlideShowView mBannerView;
    PersonItemLayout mHistoryLayout;
    RecyclerView mHistoryRecy;
    View mHistoryLine;
    PersonItemLayout mCollectLayout;
    PersonItemLayout mOfflineVideoLayout;
    PersonItemLayout mPushMsgLayout;
    PersonItemLayout mPushGameLayout;
    PersonItemLayout mFeedbackLayout;
    PersonItemLayout mSettingLayout;
    PersonItemLayout mUploadVideoLayout;
    LinearLayout configItem;
    LinearLayout mLayoutPersonContent;
    CardView mCvMenu;
    private Unbinder unbinder;
    private final H5UrlBody h5Url = new H5UrlBody();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        // Binding must come before the next line and refresh, which use the bound views; a
        // non-null unbinder is what marks them as bound.
        unbinder = ButterKnife.bind(this, view);
        mHistoryRecy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Paired with unregister in onDestroyView; the MAIN thread mode delivers the login event
        // on the main thread, where refresh may touch views.
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // unbinder is null after onDestroyView, so a hide change arriving then does not reach
        // views that are no longer bound.
        if (!hidden && unbinder != null) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        refresh();
    }

    private void refresh() {
        UserModel user = AccountUtil.getInstance().getUser();
        boolean login = AccountUtil.getInstance().isLogin(user);
        // The two headers are exclusive; the user's fields are read only when isLogin says the
        // user is signed in.
        mLoginLayout.setVisibility(login ? View.VISIBLE : View.GONE);
        mUnloginLayout.setVisibility(login ? View.GONE : View.VISIBLE);
        if (login) {
            mNameTv.setText(user.getNickname());
            mInviteCodeTv.setText("ID: " + user.getMemberId());
            mIconImg.setAvatar(user.getAvatar());
        }
        List<String> titles = new ArrayList<>();
        for (VideoItemModel item : QkdDBApi.getHistoryRepository().getHistoryList()) {
            // The loop still visits every entry but stops adding once ten titles are held.
            if (titles.size() < HISTORY_SHOWN) {
                titles.add(item.getTitle());
            }
        }
        // An empty history hides the strip entirely rather than leaving blank space.
        mHistoryRecy.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
        mHistoryRecy.setAdapter(new HistoryAdapter(titles));
    }

    void onAccountClick(View view) {
        // The member's header opens no page of its own.
    }

    void onItemClick(View view) {
        int id = view.getId();
        // Ids other than these three are ignored.
        if (id == R.id.person_item_history) {
            Router.build("qkan://app/video_record").with("type", "history").go(getActivity());
        } else if (id == R.id.person_item_offline_video) {
            Router.build("qkan://app/video_record").with("type", "offline").go(getActivity());
        } else if (id == R.id.person_item_feedback) {
            openWeb(h5Url.getFeedback());
        }
    }

    void onMsgClick(View view) {
        openWeb(h5Url.getMessage());
    }

    void onLoginClick(View view) {
        int id = view.getId();
        // Either WeChat image, in the current or the old guest layout, picks "wechat"; every other
        // id routes as "tel".
        boolean wechat = id == R.id.person_login_wechat_img || id == R.id.person_login_wechat_img_old;
        Router.build("qkan://app/account_login").with("from", wechat ? "wechat" : "tel").go(getActivity());
    }

    private void openWeb(String url) {
        Router.build("qkan://app/web").with(WebActivity.EXTRA_URL, url).go(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops login events from calling refresh once the views are unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    private static class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> titles;

        HistoryAdapter(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cast in onBindViewHolder needs this layout's root view to be a TextView.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_history, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(titles.get(position));
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
