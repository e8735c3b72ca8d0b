/*
 * Holds a domain Meet's id and name as plain final fields, read from the Meet when the record is
 * built.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import com.pelvivio.aps.meetmobile.lib.network.config.ConfigMapper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class MeetRecord {
    public final Long meetId;
    public final String name;

    public MeetRecord(Meet meet) {
        this.meetId = meet.getId();
        this.name = meet.getName();
        meet.getStartDate();
        meet.getEndDate();
        meet.getStartEndDataRange(" to ");
        meet.getFacilityName();
        meet.getStreetAddress();
        meet.getCity();
        meet.getStateProvince();
        meet.getPostalCode();
        meet.getCountry();
        meet.getHumanReadableShortAddress();
        // Arrays.stream rejects a null array, so a meet whose product array is null makes this
        // constructor throw NullPointerException.
        List list = (List) Arrays.stream(meet.getMeetProducts()).map(new ConfigMapper(17)).collect(Collectors.toList());
        list.toArray(new MeetProductRecord[list.size()]);
    }
}
