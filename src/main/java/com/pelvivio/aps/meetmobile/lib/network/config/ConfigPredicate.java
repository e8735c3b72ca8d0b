/*
 * A single Predicate whose test is picked by the kind code set at construction. The tests cover
 * null checks on map entries, Jackson creator and property filtering, visibility and role checks
 * on swimmers, users and connections, purchase and subscription state, and whether an object is a
 * Meet. Kind 7 builds a kind 8 instance for its inner stream. Any kind above 22, or any negative
 * kind, takes the default branch, which answers the same as kind 22.
 */
package com.pelvivio.aps.meetmobile.lib.network.config;

import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.swimmer.LocalSwimmerSource;
import com.pelvivio.aps.meetmobile.data.source.team.LocalTeamSource;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.swimmer.repo.entity.SwimmerFavorite;
import com.android.billingclient.api.Purchase;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.introspect.q;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public final class ConfigPredicate implements Predicate {
    // Selects which of the predicates below this instance applies.
    public final int kind;

    public ConfigPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) obj;
                // True only for a non-null entry with a non-null value. This is the same condition
                // AuthKeyInterceptor's lambda filter applies before joining.
                return entry != null && entry.getValue() != null;
            }
            case 1: {
                com.fasterxml.jackson.databind.introspect.c_2 pair = (com.fasterxml.jackson.databind.introspect.c_2) obj;
                // Fails only when field a is a method with exactly one String parameter and field
                // b is not PROPERTIES; for example, a single String parameter in DELEGATING mode
                // fails.
                return (((AnnotatedMethod) pair.a).getParameterCount() != 1 ||
                        ((AnnotatedMethod) pair.a).getRawParameterType(0) != String.class ||
                        pair.b == JsonCreator.Mode.PROPERTIES);
            }
            case 2: {
                return ((JsonNode) obj).isNull();
            }
            case 3: {
                return (!((q) obj).a() &&
                        !((q) obj).r());
            }
            case 4: {
                return ((SwimmerFavorite) obj).isSuccess();
            }
            case 5: {
                // Kinds 5 and 6 run the same visibility check.
                return LocalSwimmerSource.isVisibleSwimmer((SwimmerWithDetails) obj);
            }
            case 6: {
                return LocalSwimmerSource.isVisibleSwimmer((SwimmerWithDetails) obj);
            }
            case 7: {
                Connection con = (Connection) obj;
                // A null users list fails before streaming; a null user inside the list would
                // throw in kind 8.
                return con.getUsers() != null &&
                        con.getUsers().stream().anyMatch(new ConfigPredicate(8));
            }
            case 8: {
                User u = (User) obj;
                // Kinds 8 and 9 guard against a null roles list; kinds 13 and 15 run the same role
                // check without that guard and throw on null roles.
                return u.getRoles() != null && u.getRoles().contains(RoleType.COACH.getValue());
            }
            case 9: {
                User u = (User) obj;
                return u.getRoles() != null && u.getRoles().contains(RoleType.COACH.getValue());
            }
            case 10: {
                Connection c = (Connection) obj;
                // The same test as kind 17, applied to the connection's swimmer; an id of 0 or an
                // empty first or last name fails.
                return c.getSwimmer() != null &&
                        c.getSwimmer().getId() > 0 &&
                        c.getSwimmer().getFirstName() != null &&
                        !c.getSwimmer().getFirstName().isEmpty() &&
                        c.getSwimmer().getLastName() != null &&
                        !c.getSwimmer().getLastName().isEmpty();
            }
            case 11: {
                Connection c = (Connection) obj;
                // Calling equals on the constant makes a null status fail instead of throwing;
                // kind 18 compares the same two values through Objects.equals.
                return ConnectionStatus.ACTIVE.getValue().equals(c.getStatus());
            }
            case 12: {
                Connection c = (Connection) obj;
                return c.getUsers() != null;
            }
            case 13: {
                User u = (User) obj;
                return u.getRoles().contains(RoleType.COACH.getValue());
            }
            case 14: {
                Swimmer s = (Swimmer) obj;
                return Objects.nonNull(s);
            }
            case 15: {
                User u = (User) obj;
                return u.getRoles().contains(RoleType.COACH.getValue());
            }
            case 16: {
                User u = (User) obj;
                return u.getRoles().contains(RoleType.SWIMMER.getValue());
            }
            case 17: {
                Swimmer s = (Swimmer) obj;
                return s != null && s.getId() > 0 && s.getFirstName() != null && !s.getFirstName().isEmpty() && s.getLastName() != null && !s.getLastName().isEmpty();
            }
            case 18: {
                Connection c = (Connection) obj;
                return Objects.equals(c.getStatus(), ConnectionStatus.ACTIVE.getValue());
            }
            case 19: {
                Purchase p = (Purchase) obj;
                // Selected only when the purchase is not acknowledged yet.
                return !p.isAcknowledged();
            }
            case 20: {
                Purchase p = (Purchase) obj;
                return Objects.nonNull(p);
            }
            case 21: {
                SubscribeResult r = (SubscribeResult) obj;
                return r.isSubscribed();
            }
            case 22: {
                // The BaseObject cast throws for other types before instanceof runs; a null input
                // passes the cast and tests false.
                return (BaseObject) obj instanceof Meet;
            }
            default: {
                return (BaseObject) obj instanceof Meet;
            }
        }
    }
}
