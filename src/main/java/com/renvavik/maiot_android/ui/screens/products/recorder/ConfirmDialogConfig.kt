package com.renvavik.maiot_android.ui.screens.products.recorder

/**
 * 确认弹窗数据
 */
public data class ConfirmDialogConfig(
  public val title: String,
  public val message: String,
  public val cancelText: String? = null,
  public val confirmText: String? = null,
  public val dismissOnClickOutside: Boolean = false,
  public val onConfirm: () -> Any?,
  public val onCancel: (() -> Unit)? = null,
  public val singleButton: Boolean = false,
)
