/*
 * A shared Room delete statement whose SQL depends on variant: 0 deletes the progress rows for the
 * work spec id bound to the placeholder, and any other value deletes every row.
 */
package work.state;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteWorkProgressQuery extends SharedSQLiteStatement {

	public final int variant;

	public DeleteWorkProgressQuery(RoomDatabase db, int variant) {
		super(db);
		this.variant = variant;
	}

	@Override
	public final String createQuery() {
		switch (variant) {
			case 0:
				return "DELETE from WorkProgress where work_spec_id=?";
			default:
				return "DELETE FROM WorkProgress";
		}
	}
}
