/*
 * An abstract type joining DaoContract and androidx.room.b_2, with no members.
 */
package app.dao2;

import dao.DaoContract;

public abstract class BaseDao implements DaoContract, androidx.room.b_2 {
}
