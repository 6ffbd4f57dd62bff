// The app theme's colours and font sizes under the package some first-commit files import them from.
package com.renvavik.maiot_android.ui.theme

import theme.FontSizeBody

typealias AppColors = theme.AppColors

object AppFontSizes {
    val body = FontSizeBody
}
