package com.norvarel.qu.open.ui.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.qu.open.R;

/**
 * The web screen's toolbar: a back button ({@code R.id.btn_back}) and a centred title.
 */
public class QToolBar extends Toolbar {

    private View backView;
    private TextView titleView;

    public QToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.q_toolbar, this, true);
        backView = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.q_toolbar_title);
    }

    public void setBackActionClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setMainTitle(String title) {
        titleView.setText(title);
    }

    public void setMainTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The action bar's title (the screen's label) shows in the centred title too.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
