/*
 * Base for dialog entries holding a fixed Long key; subclasses supply the icon resource and label.
 */
package com.renvavik.maiot_android.ui.components.dialogs;

public abstract class DialogItemBase {
    public final Long key;

    public DialogItemBase(Long key) {
        this.key = key;
    }

    // 基础属性
    public Long getKey() { return key; }

    // 抽象属性 - 子类必须实现
    public abstract Integer getIconRes();
    public abstract String getLabel();
}
