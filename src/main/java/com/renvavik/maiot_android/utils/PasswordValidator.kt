/*
 * Account and password rules of the sign-in forms: a mainland mobile number (11 digits from 1[3-9]),
 * an e-mail address, and a password of at least eight characters.
 */
package com.renvavik.maiot_android.utils

enum class PasswordValidity { VALID, EMPTY, TOO_SHORT }

object PasswordValidator {
    const val MIN_LENGTH = 8
    private val phonePattern = Regex("^1[3-9]\\d{9}$")
    private val emailPattern = Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")

    @JvmStatic
    fun validate(password: String): PasswordValidity = when {
        password.isEmpty() -> PasswordValidity.EMPTY
        password.length < MIN_LENGTH -> PasswordValidity.TOO_SHORT
        else -> PasswordValidity.VALID
    }

    @JvmStatic
    fun validatePassword(password: String): PasswordValidity = validate(password)

    @JvmStatic
    fun isValid(password: String): Boolean = validate(password) == PasswordValidity.VALID

    @JvmStatic
    fun isValidPhone(phone: String): Boolean = phonePattern.matches(phone)

    @JvmStatic
    fun isValidEmail(email: String): Boolean = emailPattern.matches(email)

    /** The outcomes validate gives (AiFormActionLambda reads them before it checks a form). */
    val validationSet: Set<PasswordValidity> = PasswordValidity.entries.toSet()

    /** The same outcomes as a static field (AuthFormAction reads them before its gate). */
    @JvmField
    val entries: Set<PasswordValidity> = validationSet

    @JvmStatic
    fun isValidAccount(account: String): Boolean = isValidPhone(account) || isValidEmail(account)
}
