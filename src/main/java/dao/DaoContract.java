/*
 * The marker interface the empty DAO bases in app.dao2 implement. Nothing in the first commit
 * calls a member through it, so it declares none.
 */
package dao;

public interface DaoContract {
}
