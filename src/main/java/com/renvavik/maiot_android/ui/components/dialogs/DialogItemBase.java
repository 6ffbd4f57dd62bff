/*
 * Base for dialog entries holding a fixed Long key; subclasses supply the icon resource and label.
 */
package com.renvavik.maiot_android.ui.components.dialogs;

public abstract class DialogItemBase extends DialogState {
    public final Long key;

    public DialogItemBase(Long key) {
        this.key = key;
    }

    // 基础属性
    public Long getKey() { return key; }

    // 旧名：图标资源与标签即消息资源与消息文本
    public Integer getIconRes() { return getMessageRes(); }
    public String getLabel() { return getMessage(); }
}
