/*
 * An abstract type combining DaoContract with androidx.room.b_2 and adding nothing else.
 */
package app.dao2;

import dao.DaoContract;

public abstract class EntityDao implements DaoContract, androidx.room.b_2 {
}
