// The account field's kind under the name the first commit's field handlers use.
package com.renvavik.maiot_android.ui.components.inputs

typealias InputType = InputKind
