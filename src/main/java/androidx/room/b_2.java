/*
 * A Room interface the empty DAO bases in app.dao2 implement under this name. Which Room type it
 * stood for is not known; nothing calls a member through it, so it declares none.
 */
package androidx.room;

public interface b_2 {
}
