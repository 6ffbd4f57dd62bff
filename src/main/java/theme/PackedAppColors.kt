// AppColors' members as Compose's packed Long, for compiled-form callers (AuthLayouts, AudioScreenLambda) that pass them to Text and background.
package theme

object PackedAppColors {
    val primary = AppColors.primary.value.toLong()
    val accent = AppColors.accent
    val textPrimary = AppColors.textPrimary.value.toLong()
    val textSecondary = AppColors.textSecondary.value.toLong()
    val textHint = AppColors.textHint.value.toLong()
    val background = AppColors.background.value.toLong()
    val textMuted = AppColors.textMuted
    val iconTint = AppColors.iconTint
    val textTertiary = AppColors.textTertiary
}
