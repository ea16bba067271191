package com.qualaro.lqwbps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.request.RequestConfig;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.stub.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh stub backend, with the server setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The app is for drivers in China: phone numbers are formatted as there.
        java.util.Locale.setDefault(java.util.Locale.CHINA);
        // A phone's shared storage is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots from the first test's storage folder; each test has its own.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The app's voice keeps the first application it saw; each test has its own.
        java.lang.reflect.Field voice = com.qualaro.lqwbps.utils.TtsManager.class.getDeclaredField("instance");
        voice.setAccessible(true);
        voice.set(null, null);
        backend = new StubBackend();
        RequestConfig.server = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper and the app's worker threads run until the condition holds (10 s at most). */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        waitUntil(condition, 10000);
    }

    protected void waitUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the backend has received a call of proc, then returns its parameters. */
    protected com.alibaba.fastjson.JSONObject waitForCall(final String proc) throws Exception {
        waitUntil(() -> !backend.callsOf(proc).isEmpty(), 20000);
        java.util.List<com.alibaba.fastjson.JSONObject> calls = backend.callsOf(proc);
        return calls.get(calls.size() - 1).getJSONObject("pars");
    }

    /** A saved login, as LoginActivity2 leaves it, for the driver with this phone number. */
    protected UserEntity loginAs(String usermb) {
        UserEntity user = JSON.parseObject(backend.find("users", "usermb", usermb).toJSONString(), UserEntity.class);
        android.content.Context context = RuntimeEnvironment.getApplication();
        AppConfig.putPreference(context, "name", usermb);
        AppConfig.putPreference(context, "pwd", user.getPwd());
        AppConfig.putPreference(context, "CURRENT_COMPANYID_KEY", user.getTmscode());
        AppConfig.saveUser(context, user);
        return user;
    }

    /** The phone's GPS is on and has this fix. */
    protected void giveFix(double latitude, double longitude) {
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The next activity the app started, started in turn. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for from to start cls for a result, and starts it in turn. */
    protected <T extends Activity> T startedForResult(Activity from, Class<T> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started;
            while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() != null && cls.getName().equals(started.intent.getComponent().getClassName())) {
                    found[0] = started.intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Every visible text on the screen, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
