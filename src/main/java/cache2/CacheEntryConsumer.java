/*
 * Stores one object per accept call into a CacheManager2's lookup maps, with kind choosing how the
 * value is read. Kind 0 treats the value as a team, and every other kind treats it as a stored
 * object that may be a swimmer.
 */
package cache2;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import app.model2.SwimmerMark;
import app.model2.UniqueSwimmerRecord;

import java.util.HashMap;
import java.util.function.Consumer;

public final class CacheEntryConsumer implements Consumer {
	public final CacheManager2 target;
	public final int kind;

	public CacheEntryConsumer(CacheManager2 target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object value) {
		switch (this.kind) {
			// The team id maps to a newly constructed SwimmerMark. The name, abbreviation and LSC
			// reads are not kept. A repeated id replaces the earlier mark.
			case 0: {
				UniqueTeam team = (UniqueTeam) value;
				SwimmerMark mark = new SwimmerMark();

				Long id = team.getId();
				team.getName();
				team.getAbbreviation();
				team.getLsc();

				((HashMap) target.teams).put(id, mark);
				return;
			}
			default: {
				BaseObject obj = (BaseObject) value;
				// Only UniqueSwimmer objects are stored, keyed by the record's swimmerId. Any
				// other BaseObject is ignored.
				if (obj instanceof UniqueSwimmer) {
					UniqueSwimmer swimmer = (UniqueSwimmer) obj;
					UniqueSwimmerRecord record = new UniqueSwimmerRecord(swimmer);
					((HashMap) target.swimmers).put(record.swimmerId, record);
				}
				return;
			}
		}
	}
}
