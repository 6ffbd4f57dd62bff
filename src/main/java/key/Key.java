/*
 * Key wraps one long code and provides named constants, each built with the same kf.a conversion
 * that KeyEventUtils.toKey applies to a KeyEvent's key code. A constant and a converted event can
 * therefore be compared with areEqual. The static block computes the constants once when the class
 * loads. Equality, hashing and the string form all depend only on keyCode.
 */
package key;

import com.google.android.gms.internal.mlkit_common.kf;

import util.ErrorLogger;

public final class Key {
    public final long keyCode;

    static {
        // Unknown is a plain int set to 0 directly, not a kf.a result like the other constants.
        Unknown = 0;
        kf.a(0);
        kf.a(1);
        kf.a(2);
        kf.a(3);
        Back = kf.a(4);
        kf.a(259);
        Function = kf.a(260);
        Sleep = kf.a(261);
        ErrorLogger.keysOf(262, 263, 280, 281, 282);
        kf.a(283);
        kf.a(5);
        kf.a(6);
        DirectionUp = kf.a(19);
        DirectionDown = kf.a(20);
        DirectionLeft = kf.a(21);
        DirectionRight = kf.a(22);
        DirectionCenter = kf.a(23);
        ErrorLogger.keysOf(268, 269, 270, 271, 24);
        ErrorLogger.keysOf(25, 26, 27, 28, 7);
        ErrorLogger.keysOf(8, 9, 10, 11, 12);
        ErrorLogger.keysOf(13, 14, 15, 16, 81);
        ErrorLogger.keysOf(69, 17, 70, 18, 29);
        ErrorLogger.keysOf(30, 31, 32, 33, 34);
        ErrorLogger.keysOf(35, 36, 37, 38, 39);
        ErrorLogger.keysOf(40, 41, 42, 43, 44);
        ErrorLogger.keysOf(45, 46, 47, 48, 49);
        ErrorLogger.keysOf(50, 51, 52, 53, 54);
        ErrorLogger.keysOf(55, 56, 57, 58, 59);
        kf.a(60);
        Tab = kf.a(61);
        kf.a(62);
        kf.a(63);
        kf.a(64);
        kf.a(65);
        Enter = kf.a(66);
        kf.a(67);
        kf.a(112);
        Escape = kf.a(111);
        ErrorLogger.keysOf(113, 114, 115, 116, 117);
        ErrorLogger.keysOf(118, 119, 120, 121, 122);
        ErrorLogger.keysOf(123, 124, 277, 278, 279);
        ErrorLogger.keysOf(68, 71, 72, 76, 73);
        ErrorLogger.keysOf(74, 75, 77, 78, 79);
        kf.a(80);
        kf.a(82);
        kf.a(83);
        kf.a(84);
        PageUp = kf.a(92);
        PageDown = kf.a(93);
        ErrorLogger.keysOf(94, 95, 96, 97, 98);
        ErrorLogger.keysOf(99, 100, 101, 102, 103);
        ErrorLogger.keysOf(104, 105, 106, 107, 108);
        ErrorLogger.keysOf(109, 110, 188, 189, 190);
        ErrorLogger.keysOf(191, 192, 193, 194, 195);
        ErrorLogger.keysOf(196, 197, 198, 199, 200);
        ErrorLogger.keysOf(201, 202, 203, 125, 131);
        ErrorLogger.keysOf(132, 133, 134, 135, 136);
        ErrorLogger.keysOf(137, 138, 139, 140, 141);
        ErrorLogger.keysOf(142, 143, 144, 145, 146);
        ErrorLogger.keysOf(147, 148, 149, 150, 151);
        ErrorLogger.keysOf(152, 153, 154, 155, 156);
        kf.a(157);
        kf.a(158);
        kf.a(159);
        NumPadEnter = kf.a(160);
        ErrorLogger.keysOf(161, 162, 163, 126, 127);
        ErrorLogger.keysOf(85, 86, 130, 87, 88);
        ErrorLogger.keysOf(89, 90, 128, 222, 129);
        ErrorLogger.keysOf(226, 272, 273, 274, 275);
        ErrorLogger.keysOf(91, 164, 165, 166, 167);
        ErrorLogger.keysOf(168, 169, 170, 171, 172);
        ErrorLogger.keysOf(173, 174, 175, 176, 177);
        ErrorLogger.keysOf(178, 179, 180, 181, 182);
        ErrorLogger.keysOf(183, 184, 185, 186, 187);
        ErrorLogger.keysOf(204, 205, 206, 207, 208);
        ErrorLogger.keysOf(209, 210, 211, 212, 213);
        ErrorLogger.keysOf(214, 215, 216, 217, 218);
        ErrorLogger.keysOf(219, 220, 221, 223, 224);
        ErrorLogger.keysOf(276, 225, 229, 230, 231);
        ErrorLogger.keysOf(232, 233, 234, 235, 236);
        ErrorLogger.keysOf(237, 238, 239, 240, 241);
        ErrorLogger.keysOf(242, 243, 244, 245, 246);
        ErrorLogger.keysOf(247, 248, 249, 250, 251);
        ErrorLogger.keysOf(252, 253, 254, 255, 256);
        ErrorLogger.keysOf(257, 258, 264, 265, 266);
        ErrorLogger.keysOf(267, 284, 285, 286, 287);
        kf.a(288);
    }

    /**
     * The code is stored as given, so callers pass a value already in kf.a form if they want it to
     * match the named constants.
     */
    public Key(long code) {
        this.keyCode = code;
    }

    /**
     * Blank finals assigned in the static block above; Java allows a simple assignment there even
     * though the declarations come later in the file.
     */
    public static final long Back;
    public static final long Function;
    public static final long Sleep;
    public static final long DirectionUp;
    public static final long DirectionDown;
    public static final long DirectionLeft;
    public static final long DirectionRight;
    public static final long DirectionCenter;
    public static final long Tab;
    public static final long Enter;
    public static final long Escape;
    public static final long PageUp;
    public static final long PageDown;
    public static final long NumPadEnter;
    public static final int Unknown;

    /**
     * Compares codes held as raw longs, so callers can test Back against toKey(event) without
     * creating Key objects.
     */
    public static final boolean areEqual(long l, long l1) {
        return l == l1;
    }

    @Override
    public final String toString() {
        // ErrorLogger.concat appends the stored long code to the fixed prefix.
        return ErrorLogger.concat("Key code: ", this.keyCode);
    }

    @Override
    public final boolean equals(Object other) {
        // A null argument or any non-Key object fails the instanceof test and returns false, and
        // two Keys match only on identical codes.
        if (!(other instanceof Key) || this.keyCode != ((Key)other).keyCode) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the 64-bit code into an int by XORing its high and low halves, so
        // code 4 hashes to 4; this stays consistent with equals.
        return Long.hashCode(this.keyCode);
    }
}
