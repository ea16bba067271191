/*
 * Covers the session: the splash screen, login with its checks, registration and password reset
 * with SMS codes issued by the fake backend, password change and logout. Tests type into the
 * screens' fields and press their buttons. They then check a toast, the next started activity,
 * saved preferences, or the user record the backend now holds.
 */
package com.qualaro.lqwbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.activity.WelcomeActivity;
import com.qualaro.lqwbps.activity.login.LoginActivity2;
import com.qualaro.lqwbps.activity.login.RegisterActivity;
import com.qualaro.lqwbps.activity.login.UpdatePasswordActivity;
import com.qualaro.lqwbps.activity.more.MoreActivity;
import com.qualaro.lqwbps.activity.more.WebViewActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.utils.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class SessionTest extends AppTestBase {

    @Test
    public void splashOpensMainScreenWithSavedLogin() throws Exception {
        loginAs("13800000001");
        Activity splash = start(WelcomeActivity.class, new Intent());
        // The splash moves on only after a delay, so the test sleeps 2.7 seconds of real time
        // before reading the started activity.
        Thread.sleep(2700);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is opened with an int extra "type" of 1; the 0 here is only the default
        // returned when the extra is missing.
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void loginChecksThePasswordAndOpensTheMainScreen() throws Exception {
        LoginActivity2 login = start(LoginActivity2.class, new Intent());
        type(login, R.id.edUserMb, "13800000001");
        type(login, R.id.edPassword, "wrong");
        click(login.findViewById(R.id.btnOk));
        // The wrong password is refused asynchronously, so the toast is polled. The same screen is
        // then reused for the second attempt.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.edPassword, "123456");
        click(login.findViewById(R.id.btnOk));
        // On success, the login screen finishes and the main screen starts. The user entity then
        // holds D1001, the push alias is set to that id, and the phone number is saved under the
        // "name" key.
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("D1001", WbApplication.getUserEntity().getUserid());
        assertEquals("D1001", JPushInterface.getAlias());
        assertEquals("13800000001", AppConfig.getString3(login, "name"));
    }

    @Test
    public void loginRefusesAnEmptyField() throws Exception {
        LoginActivity2 login = start(LoginActivity2.class, new Intent());
        type(login, R.id.edUserMb, "13800000001");
        type(login, R.id.edPassword, "");
        click(login.findViewById(R.id.btnOk));
        // The empty password is refused on the screen itself, so the backend records no calls at
        // all.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls.isEmpty());
    }

    @Test
    public void registerWithTheSmsCodeAndTheAgreement() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, new Intent().putExtra("type", "tvRegister"));
        click(register.findViewById(R.id.tvAgreement));
        WebViewActivity page = (WebViewActivity) next(register);
        // The agreement link opens a web page served by the backend under /agreement.html.
        assertEquals(backend.url() + "/agreement.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        type(register, R.id.edUserMb, "13900001111");
        // The code is requested from the backend and read back from its smsCodes map, keyed by
        // phone number.
        click(register.findViewById(R.id.btnSecurityCode));
        waitUntil(() -> backend.smsCodes.containsKey("13900001111"));
        type(register, R.id.edPassword, "abc123");
        type(register, R.id.edRepeatPassword, "abc123");
        type(register, R.id.edSecurityCode, backend.smsCodes.get("13900001111"));
        // llRead ticks the agreement before btnReturn submits. On success, the password is stored
        // as typed and the login screen opens with the new number filled in.
        click(register.findViewById(R.id.llRead));
        click(register.findViewById(R.id.btnReturn));
        waitUntil(register::isFinishing);
        assertEquals("abc123", backend.find("users", "usermb", "13900001111").getString("pwd"));

        LoginActivity2 login = (LoginActivity2) next(register);
        assertEquals("13900001111", ((android.widget.TextView) login.findViewById(R.id.edUserMb)).getText().toString());
    }

    @Test
    public void forgotPasswordNeedsTheRightSmsCode() throws Exception {
        // The same screen handles password reset when started with the type "tvForget".
        RegisterActivity forgot = start(RegisterActivity.class, new Intent().putExtra("type", "tvForget"));
        type(forgot, R.id.edUserMb, "13800000001");
        click(forgot.findViewById(R.id.btnSecurityCode));
        waitUntil(() -> backend.smsCodes.containsKey("13800000001"));
        type(forgot, R.id.edPassword, "newpass");
        type(forgot, R.id.edRepeatPassword, "newpass");
        // Prefixing the code with "x" makes it wrong, so the reset is refused with a toast and the
        // stored password stays 123456.
        type(forgot, R.id.edSecurityCode, "x" + backend.smsCodes.get("13800000001"));
        click(forgot.findViewById(R.id.btnReturn));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", backend.find("users", "usermb", "13800000001").getString("pwd"));

        // With the right code, the new password replaces the old one.
        type(forgot, R.id.edSecurityCode, backend.smsCodes.get("13800000001"));
        click(forgot.findViewById(R.id.btnReturn));
        waitUntil(forgot::isFinishing);
        assertEquals("newpass", backend.find("users", "usermb", "13800000001").getString("pwd"));
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        loginAs("13800000001");
        UpdatePasswordActivity update = start(UpdatePasswordActivity.class, new Intent());
        // Given the current password 123456 and the new one twice, the backend record for D1001
        // ends up with the new password.
        type(update, R.id.edPassword, "123456");
        type(update, R.id.edNewPassword, "654321");
        type(update, R.id.edReNewPassword, "654321");
        click(update.findViewById(R.id.btnReturn));
        waitUntil(() -> "654321".equals(backend.find("users", "userid", "D1001").getString("pwd")));
    }

    @Test
    public void logoutForgetsTheLogin() throws Exception {
        loginAs("13800000001");
        MoreActivity more = start(MoreActivity.class, new Intent());
        // Exiting clears the saved password preference to an empty string, finishes the screen and
        // opens the login screen.
        click(more.findViewById(R.id.btnExit));
        waitUntil(more::isFinishing);
        assertEquals("", AppConfig.getString3(more, "pwd"));
        assertEquals(LoginActivity2.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
