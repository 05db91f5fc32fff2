/*
 * Signs in with a phone number. The button checks the number, signs in locally, returns RESULT_OK,
 * posts LoginOrLogoutEvent with TYPE_LOGIN and closes. finish is overridden so that a close
 * without sign-in, by the close button or by any other call to finish, posts LoginClosedEvent
 * instead.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.qkdbase.event.LoginClosedEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.login.LocalSignIn;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录: signs the member of the phone number in, answers RESULT_OK and tells the screens with a
 * LoginOrLogoutEvent. Leaving without signing in posts LoginClosedEvent.
 */
@Route("qkan://app/account_login")
public class LoginActivity extends AppCompatActivity {
    /**
     * Set only after a successful sign-in and before finish runs, so finish then posts no close
     * event.
     */
    private boolean signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText phone = findViewById(R.id.login_phone_et);
        findViewById(R.id.login_close).setOnClickListener(v -> finish());
        findViewById(R.id.login_btn).setOnClickListener(v -> {
            String telephone = phone.getText().toString().trim();
            // Eleven digits starting with 1; a 10-digit entry, or one starting with another digit,
            // gets the toast and nothing else.
            if (!telephone.matches("1\\d{10}")) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            LocalSignIn.signIn(telephone);
            signedIn = true;
            // The result is set before finish, so the caller sees RESULT_OK.
            setResult(RESULT_OK);
            EventBus.getDefault().post(new LoginOrLogoutEvent(LoginOrLogoutEvent.TYPE_LOGIN));
            finish();
        });
    }

    @Override
    public void finish() {
        if (!signedIn) {
            EventBus.getDefault().post(new LoginClosedEvent());
        }
        super.finish();
    }
}
