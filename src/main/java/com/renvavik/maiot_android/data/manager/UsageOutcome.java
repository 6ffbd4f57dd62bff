package com.renvavik.maiot_android.data.manager;

public abstract class UsageOutcome {
}
