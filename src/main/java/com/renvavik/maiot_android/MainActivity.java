/*
 * On launch, applies a saved language choice, then runs calls whose results are returned directly
 * to decide between the "home" and "login" routes. On the home path it may also run a warm-up step
 * for a stored phone number. The chosen route is then passed into the composed content. On stop it
 * logs and hands a usage-flush task to a0_2.m with UsageManager.scope.
 */
package com.renvavik.maiot_android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.activity.EdgeToEdge;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.renvavik.maiot_android.data.manager.FlushUsageCoroutine;
import com.renvavik.maiot_android.data.manager.UsageManager;
import com.renvavik.maiot_android.utils.AigcImageUtils;
import com.renvavik.maiot_android.utils.AppLogger;


import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.a0_2;

public final class MainActivity extends AppCompatActivity {
    public static final int initialFlag = 0;
    /** The compiler's stability flag for this class, read by DeviceContentLambda. */
    public static final int stability = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Apply the saved app language once the AppCompat delegate exists, which
        // setApplicationLocales needs to reach the system's locale manager.
        String language = getSharedPreferences("language_prefs", 0).getString("app_language", "system");
        // A stored null is treated like the default "system", which leaves the language untouched.
        if (language == null) {
            language = "system";
        }
        if (!language.equals("system")) {
            AigcImageUtils.INSTANCE.applyLanguage(language);
        }
        EdgeToEdge.enable(this);
        // Pick the start route before composing the content
        PrefetchDataCoroutine prefetch = new PrefetchDataCoroutine(2, null);
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        String startRoute;
        // The Boolean result alone picks the route: true leads to "home", false to "login".
        if ((Boolean) a0_2.p(context, prefetch)) {
            String phone = (String) a0_2.p(context, new WarmUpDataCoroutine(2, null));
            // Warm-up runs only when a phone number came back and v8.g_2.y returns false for it;
            // either way the route stays "home".
            if (phone != null && !v8.g_2.y(phone)) {
                PhoneNumberCoroutine warmUp = new PhoneNumberCoroutine(phone, null);
                a0_2.p(EmptyCoroutineContext.INSTANCE, warmUp);
            }
            startRoute = "home";
        } else {
            startRoute = "login";
        }
        DeviceContentLambda content = new DeviceContentLambda(startRoute, 0);
        // The route string reaches the composed content only through the lambda built above.
        ComponentActivityKt.setContent(this, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambdaInstance(1191721881, true, content));
    }

    @Override
    public final void onStop() {
        super.onStop();
        boolean enabled = AppLogger.enabled;
        AppLogger.debug("MainActivity", "onStop: flushing pending usage");
        // Runs on every onStop after the superclass call, passing UsageManager.scope and the flush
        // task to a0_2.m.
        a0_2.m(UsageManager.scope, null, null, new FlushUsageCoroutine(2, null), 3);
    }
}
