/*
 * A single Function whose behaviour is picked by the kind code fixed at construction, so one class
 * serves many stream mapping steps. These steps format map entries, pull ids out of records,
 * convert domain objects into storage records, and read user names or emails from connections and
 * triples. Each case casts its input to the type it expects, so any other input type throws
 * ClassCastException. Any kind above 28, or any negative kind, takes the default branch.
 */
package com.pelvivio.aps.meetmobile.lib.network.config;

import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.SplitTimeWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.StandardWithCategory;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeWithDetailsData;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.Selectable;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

import kotlin.Triple;

import app.model2.StandardWithCategoryRecord;
import app.model2.SwimmerRecord;
import app.model2.SwimmerHeatEntryRecord;
import app.model2.HeatRecord;
import app.model2.MeetProductRecord;
import app.filter.HeatCache;

public final class ConfigMapper implements Function {
    // Selects which of the mappings below this instance applies.
    public final int kind;

    public ConfigMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) obj;
                // Produces the key:value form, so key "a" with value "1" gives "a:1". A null value
                // prints as "null" instead of being skipped.
                return ((String) entry.getKey()) + ":" + ((String) entry.getValue());
            }
            case 1: {
                return ((Selectable) obj).getValue();
            }
            case 2: {
                return ((AnnotatedMethod) obj).getFullName();
            }
            case 3: {
                return new HeatEntryWithDetailsData((HeatEntryWithDetails) obj);
            }
            case 4: {
                return new StandardWithCategoryRecord((StandardWithCategory) obj);
            }
            case 5: {
                return new RoundEntity((Round) obj);
            }
            case 6: {
                return ((SwimmerHeatEntryRecord) obj).swimmerId;
            }
            case 7: {
                // Throws NumberFormatException for null or for text that is not a decimal long.
                return Long.parseLong((String) obj);
            }
            case 8: {
                return ((RoundEntity) obj).eventId;
            }
            case 9: {
                return ((EventEntity) obj).eventId;
            }
            case 10: {
                return ((HeatRecord) obj).heatId;
            }
            case 11: {
                return ((HeatEntryEntity) obj).entryId;
            }
            case 12: {
                return ((SwimmerRecord) obj).swimmerId;
            }
            case 13: {
                Float points = (Float) obj;
                return new ArrayList<>();
            }
            case 14: {
                Float points = (Float) obj;
                return new ArrayList<>();
            }
            case 15: {
                Float points = (Float) obj;
                return new ArrayList<>();
            }
            case 16: {
                return new SplitTimeWithDetailsData((SplitTimeWithDetails) obj);
            }
            case 17: {
                Meet.MeetProduct meetProduct = (Meet.MeetProduct) obj;
                MeetProductRecord result = new MeetProductRecord();
                meetProduct.getAmount();
                meetProduct.getMonthsValid();
                meetProduct.getProductType();
                meetProduct.getAppleProduct().getApple();
                meetProduct.getGoogleProduct().getGoogle();
                return result;
            }
            case 18: {
                // The reverse of kind 7 for boxed longs; a null input gives the string "null".
                return String.valueOf(((Long) obj));
            }
            case 19: {
                Connection con = (Connection) obj;
                // Throws when the connection has no swimmer; kind 26 returns the swimmer itself.
                return con.getSwimmer().getId();
            }
            case 20: {
                Connection con = (Connection) obj;
                return con;
            }
            case 21: {
                // Kinds 21 to 23 look the user up through HeatCache.findConnectedUser and return
                // null when it finds none, instead of failing.
                User u = HeatCache.findConnectedUser((Connection) obj);
                return u != null ? u.getLastName() : null;
            }
            case 22: {
                User u = HeatCache.findConnectedUser((Connection) obj);
                return u != null ? u.getFirstName() : null;
            }
            case 23: {
                User u = HeatCache.findConnectedUser((Connection) obj);
                return u != null ? u.getEmail() : null;
            }
            case 24: {
                Connection con = (Connection) obj;
                // Returns a Stream rather than a single value, so this kind fits flatMap over a
                // connection's users.
                return con.getUsers().stream();
            }
            case 25: {
                Map.Entry entry = (Map.Entry) obj;
                return (Notes) entry.getValue();
            }
            case 26: {
                Connection con = (Connection) obj;
                return con.getSwimmer();
            }
            case 27: {
                // Kinds 27, 28 and the default read the triple's second element as a User; unlike
                // kinds 21 to 23, a null second element throws.
                Triple trip = (Triple) obj;
                return ((User) trip.getSecond()).getLastName();
            }
            case 28: {
                Triple trip = (Triple) obj;
                return ((User) trip.getSecond()).getFirstName();
            }
            default: {
                Triple trip = (Triple) obj;
                return ((User) trip.getSecond()).getEmail();
            }
        }
    }

    public ConfigMapper(HeatCache heatCache, int kind) {
        this.kind = kind;
    }
}
