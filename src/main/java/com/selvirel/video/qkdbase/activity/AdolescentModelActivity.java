/*
 * Shows whether adolescent mode is on and toggles it with one button and one password field. On a
 * click, the current state is read from AdolescentModelManager. When the mode is on, the input is
 * checked against the password stored under BaseSPKey.adolescentModelPassword. The flipped state
 * is then written under BaseSPKey.isAdolescentModelOn, and showState redraws the texts.
 */
package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.config.BaseSPKey;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.AdolescentModelManager;

/**
 * 青少年模式: while the mode is off, a password sets it on; while it is on, only that password sets
 * it off. An empty or wrong password changes nothing.
 */
@Route("qkan://app/adolescent_model_home")
public class AdolescentModelActivity extends AppCompatActivity {
    private TextView state, button;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adolescent_model);
        state = findViewById(R.id.adolescent_state);
        password = findViewById(R.id.adolescent_password);
        button = findViewById(R.id.adolescent_btn);
        findViewById(R.id.adolescent_back).setOnClickListener(v -> finish());
        button.setOnClickListener(v -> {
            // Trimmed, so leading and trailing spaces are neither saved in a new password nor able
            // to break a match.
            String input = password.getText().toString().trim();
            boolean open = AdolescentModelManager.getInstance().isOpen();
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (open && !input.equals(SpUtil.get(BaseSPKey.adolescentModelPassword, ""))) {
                Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            } else {
                if (!open) {
                    // The password is saved only when the mode is turned on. Turning it off leaves
                    // the old value saved, and the next time the mode is turned on it is
                    // overwritten.
                    SpUtil.put(BaseSPKey.adolescentModelPassword, input);
                }
                SpUtil.put(BaseSPKey.isAdolescentModelOn, !open);
                password.setText("");
                showState();
            }
        });
        // Sets the texts for the state at opening, before any click.
        showState();
    }

    private void showState() {
        boolean open = AdolescentModelManager.getInstance().isOpen();
        state.setText(open ? "青少年模式已开启" : "青少年模式未开启");
        password.setHint(open ? "请输入密码以关闭" : "请设置密码");
        button.setText(open ? "关闭青少年模式" : "开启青少年模式");
    }
}
