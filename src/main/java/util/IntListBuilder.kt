// The row-id collector of a_2 kind 4: androidx.collection's MutableIntList, build() handing back the list itself.
package util

import androidx.collection.IntList
import androidx.collection.MutableIntList

typealias IntListBuilder = MutableIntList

fun MutableIntList.build(): IntList = this
