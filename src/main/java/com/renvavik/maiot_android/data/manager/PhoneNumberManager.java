package com.renvavik.maiot_android.data.manager;

import com.renvavik.maiot_android.security.guardrail.WarmUpTask;

import kotlin.coroutines.Continuation;

/** Warms up the guardrail for the stored phone at start: fetches the shared STS credential. */
public final class PhoneNumberManager {
    public static final PhoneNumberManager INSTANCE = new PhoneNumberManager();

    private PhoneNumberManager() {
    }

    /** Suspend form (phone, _, _, continuation); the credential comes from the phone's login token. */
    public Object updatePhoneNumber(String phone, Object unused1, Object unused2, Object continuation) {
        return new WarmUpTask().invoke((Continuation) continuation);
    }
}
