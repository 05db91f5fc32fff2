/*
 * Keeps one lazily built dialog that gives voice recording feedback, and swaps what it shows.
 * show() inflates the layout on first use and caches its four views. Every other method acts only
 * while that dialog is showing. The layout has two panels: the first (bgLayout, txt) carries the
 * level image and a hint, the second (bgLayout2, txt2) the cancel or publishing state, and each
 * state method makes one panel visible and hides the other. dismiss() drops the dialog, so the
 * next show() builds fresh views.
 */
package com.selvirel.video.qkdcontent.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirel.video.qkdcontent.R;

public class SpeechDialogManager {
    private Context context;
    private Dialog dialog;
    private RelativeLayout bgLayout, bgLayout2;
    private TextView txt,  txt2;

    public SpeechDialogManager(Context context) {
        this.context = context;
    }

    public void show(){
        if(dialog == null){
            dialog = new Dialog(context, R.style.SpeechDialogTheme);
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_speech,null);
            dialog.setContentView(rootView);
            bgLayout =  rootView.findViewById(R.id.dm_rl_bg);
            txt =  rootView.findViewById(R.id.dm_tv_txt);
            bgLayout2 =  rootView.findViewById(R.id.dm_rl_bg2);
            txt2 =  rootView.findViewById(R.id.dm_tv_txt2);
        }
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Returns to the first panel with the level-one image and a fixed hint, undoing showCancelHint
     * or showPublishing.
     */
    public void showSlideUpHint(){
        if(dialog != null &&dialog.isShowing()){
            bgLayout.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);
            bgLayout2.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
            bgLayout.setBackgroundResource(R.drawable.icon_yuyin_voice1);
            txt.setText("\u624B\u6307\u4E0A\u6ED1\uFF0C\u53D6\u6D88\u53D1\u9001");
        }
    }

    public void showCancelHint(){
        if(dialog != null && dialog.isShowing()){
            bgLayout.setVisibility(View.GONE);
            txt.setVisibility(View.GONE);
            bgLayout2.setVisibility(View.VISIBLE);
            txt2.setVisibility(View.VISIBLE);
            bgLayout2.setBackgroundResource(R.drawable.icon_yuyin_cancel);
            txt2.setText("\u677E\u5F00\u624B\u6307\uFF0C\u53D6\u6D88\u53D1\u9001");
        }
    }

    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            // Nulling the dialog makes the next show() inflate a new layout, so a view fetched
            // through getTxt before then belongs to the old one.
            dialog = null;
        }
    }

    /**
     * Only the first panel changes here; the panels are not switched, so after showCancelHint or
     * showPublishing the update stays hidden.
     */
    public void showVoiceLevel(int level, String msg){
        if(dialog != null && dialog.isShowing()){
            // Levels outside 1 to 5 fall back to 5, so 0 or 7 both pick the image with suffix 5,
            // while 3 picks icon_yuyin_voice3.
            if(level <= 0 || level >= 6){
                level = 5;
            }
            try {
                // The drawable is looked up by name at runtime, so drawables icon_yuyin_voice1 to
                // icon_yuyin_voice5 must exist in the app package.
                int resId = context.getResources().getIdentifier("icon_yuyin_voice" + level, "drawable", context.getPackageName());
                bgLayout.setBackgroundResource(resId);
            } catch (Exception e) {
            }
            // A null or empty msg leaves the current text in place.
            if(!TextUtils.isEmpty(msg)){
                txt.setText(msg);
            }
        }
    }

    public void showPublishing(){
        if(dialog != null && dialog.isShowing()){
            bgLayout2.setVisibility(View.VISIBLE);
            txt2.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.GONE);
            txt.setVisibility(View.GONE);
            bgLayout2.setBackgroundResource(R.drawable.sample_footer_loading);
            txt2.setText("\u8BC4\u8BBA\u53D1\u5E03\u4E2D");
        }
    }

    public TextView getTxt() {
        return txt;
    }

    /**
     * Replacing txt redirects later text updates from showSlideUpHint and showVoiceLevel; show()
     * overwrites it whenever it rebuilds the dialog.
     */
    public void setTxt(TextView txt) {
        this.txt = txt;
    }
}
