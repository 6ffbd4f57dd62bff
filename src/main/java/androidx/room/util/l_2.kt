/*
 * TableInfo.Column under the name the open delegate uses. The delegate passes the primary-key
 * position first and the NOT NULL flag fifth, so the function below takes that order and hands it
 * on to Column's own constructor order (name, type, notNull, primaryKeyPosition, defaultValue,
 * createdFrom).
 */
package androidx.room.util

typealias l_2 = TableInfo.Column

fun l_2(
    primaryKeyPosition: Int,
    name: String,
    type: String,
    defaultValue: String?,
    notNull: Boolean,
    createdFrom: Int,
): TableInfo.Column = TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
