/*
 * A Comparator whose ordering is chosen by the kind given at construction, so one class serves
 * several element types. compare casts both arguments to the type of its kind, so elements of
 * another type fail with ClassCastException. Kind 0 orders dates, 1 orders map entries by key, 2
 * and 3 order files through Crashlytics helpers, 4 orders byte arrays, 5 and 6 order by last then
 * first name, and 7 and any other value order meets by start date, latest first.
 */
package com.pelvivio.aps.meetmobile.data.source;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public final class SortingComparator implements Comparator {
    /**
     * Selects the branch in compare; values outside 0 to 6 take the same meet ordering as 7.
     */
    public final int kind;

    public SortingComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch(kind) {
            case 0: return ((Date)a).compareTo((Date)b);
            case 1: {
                Map.Entry firstEntry = (Map.Entry)a;
                Map.Entry secondEntry = (Map.Entry)b;
                // Keys must be Strings and are compared ignoring case, so "apple" sorts before
                // "Banana".
                return String.CASE_INSENSITIVE_ORDER.compare((String)firstEntry.getKey(), (String)secondEntry.getKey());
            }
            case 2: return CrashlyticsReportPersistence.d((File)a, (File)b);
            case 3: return CrashlyticsReportPersistence.c((File)a, (File)b);
            case 4: {
                byte[] firstBytes = (byte[])a;
                byte[] secondBytes = (byte[])b;
                // Length decides first, so {9} sorts before {0, 0} whatever the contents; lengths
                // are non-negative, so the difference cannot overflow.
                if (firstBytes.length != secondBytes.length) {
                    return firstBytes.length - secondBytes.length;
                } else {
                    for(int index = 0; index < firstBytes.length; ++index) {
                        // Bytes widen to int keeping their sign, so -1 sorts before 5 (difference
                        // -6); both lie in -128..127, so subtraction cannot overflow.
                        int firstByte = firstBytes[index];
                        int secondByte = secondBytes[index];
                        if (firstByte != secondByte) {
                            return firstByte - secondByte;
                        }
                    }

                    return 0;
                }
            }
            case 5: {
                Connection firstConnection = (Connection)a;
                Connection secondConnection = (Connection)b;
                // Connections sort by their swimmer's last name ignoring case, with ties broken by
                // first name, e.g. "smith, Anna" before "Smith, Bob"; a null name throws.
                int lastNameOrder = firstConnection.getSwimmer().getLastName().compareToIgnoreCase(secondConnection.getSwimmer().getLastName());
                return (lastNameOrder == 0) ?
                        firstConnection.getSwimmer().getFirstName().compareToIgnoreCase(secondConnection.getSwimmer().getFirstName()) :
                        lastNameOrder;
            }
            case 6: {
                Swimmer firstSwimmer = (Swimmer)a;
                Swimmer secondSwimmer = (Swimmer)b;
                int lastNameOrder = firstSwimmer.getLastName().compareToIgnoreCase(secondSwimmer.getLastName());
                return lastNameOrder == 0 ? firstSwimmer.getFirstName().compareToIgnoreCase(secondSwimmer.getFirstName()) : lastNameOrder;
            }
            case 7: {
                Meet firstMeet = (Meet)a;
                Meet secondMeet = (Meet)b;
                // The arguments are swapped, so the meet with the later start date gets a negative
                // result and comes first.
                return secondMeet.getStartDate().compareTo(firstMeet.getStartDate());
            }
            default: {
                Meet firstMeet = (Meet)a;
                Meet secondMeet = (Meet)b;
                return secondMeet.getStartDate().compareTo(firstMeet.getStartDate());
            }
        }
    }
}
