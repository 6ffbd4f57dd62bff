/* What an account field accepts: a phone number or an e-mail address, or only one of them. */
package com.renvavik.maiot_android.ui.components.inputs

enum class InputKind { PHONE_OR_EMAIL, PHONE_ONLY, EMAIL_ONLY }
