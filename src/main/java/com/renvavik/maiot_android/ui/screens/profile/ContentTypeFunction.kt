/*
 * Provides one-argument functions that return null for any argument and any index they were built
 * with; the companion keeps thirteen shared instances, with indexes 0 to 12.
 */
package com.renvavik.maiot_android.ui.screens.profile

import kotlin.jvm.internal.Lambda

class ContentTypeFunction(
    arity: Int,
    private val index: Int
) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    /**
     * Every arm, else included, returns null; giving one index a different result means changing
     * only that arm.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> return null
            1 -> return null
            2 -> return null
            3 -> return null
            4 -> return null
            5 -> return null
            6 -> return null
            7 -> return null
            8 -> return null
            9 -> return null
            10 -> return null
            11 -> return null
            else -> return null
        }
    }

    companion object {
        val contentType0 = ContentTypeFunction(1, 0)
        val contentType1 = ContentTypeFunction(1, 1)
        val contentType2 = ContentTypeFunction(1, 2)
        val contentType3 = ContentTypeFunction(1, 3)
        val contentType4 = ContentTypeFunction(1, 4)
        val contentType5 = ContentTypeFunction(1, 5)
        val contentType6 = ContentTypeFunction(1, 6)
        val contentType7 = ContentTypeFunction(1, 7)
        val contentType8 = ContentTypeFunction(1, 8)
        val contentType9 = ContentTypeFunction(1, 9)
        val contentType10 = ContentTypeFunction(1, 10)
        val contentType11 = ContentTypeFunction(1, 11)
        /**
         * Index 12 matches no listed arm and takes the else arm, which still returns null.
         */
        val contentType12 = ContentTypeFunction(1, 12)

        /** The names the list pieces read their content type by; like every index, each gives null. */
        val listContentType = contentType1
        val itemContentType = contentType2
        val textLineContentType = contentType3
        val bleFileContentType = contentType4
        val FILE = contentType5
        val FOLDER = contentType6
        val DEVICE = contentType7
        val instance = contentType8
    }
}
