/*
 * Matches inputs against a fixed target, using one rule per kind, wherever a
 * java.util.function.Predicate is needed to filter items. The constructor stores the target and
 * the kind. test casts both the target and the input to the types that kind expects, so pairing a
 * kind with other types throws ClassCastException. Kinds 0 to 9 each have their own rule, and any
 * other kind falls through to the purchase rule. Field comparisons use Objects.equals, so two
 * nulls count as equal.
 */
package app.meet.handlers;

import androidx.fragment.app.Fragment;

import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.data.SplitTime;
import com.pelvivio.aps.meetmobile.data.Standard;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;
import com.pelvivio.aps.meetmobile.fragments.MainTabFragment;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeEntity;
import com.android.billingclient.api.Purchase;

import java.util.Objects;
import java.util.function.Predicate;

import app.model2.CategoryRecord;
import app.model2.HeatRecord;
import app.model2.StandardRecord;
import app.model2.SwimmerHeatEntryRecord;

/**
 * Predicate whose matching rule against the target is chosen by kind.
 */
public final class FilterPredicate implements Predicate {
    /**
     * Selects the rule in test: 0 to 9 are named cases, and every other value uses the default.
     */
    public final int kind;
    /**
     * Held as Object because its real type depends on kind, for example MainActivity for 0,
     * Standard for 1, RoundEntity for 4 and Purchase for the default.
     */
    public final Object target;

    public FilterPredicate(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final boolean test(Object input) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                Fragment fragment = (Fragment) input;

                int i = MainActivity.DEFAULT_REQUEST_CODE;

                activity.getClass();
                // Only a MainTabFragment can match, and only the one whose tabIndex equals the
                // pager's current item. For example, with the pager on item 2, a fragment with
                // tabIndex 2 passes and every other fragment fails.
                return fragment instanceof MainTabFragment
                        && ((MainTabFragment) fragment).tabIndex == activity.viewPager.getCurrentItem();
            }
            case 1: {
                Standard s = (Standard) target;
                StandardRecord record = (StandardRecord) input;

                // All five fields must agree. A null on both sides counts as a match, so a record
                // with no time still equals a standard with no time.
                return Objects.equals(record.categoryId, s.getCategoryId())
                        && Objects.equals(record.sequence, s.getSequence())
                        && Objects.equals(record.name, s.getName())
                        && Objects.equals(record.type, s.getType())
                        && Objects.equals(record.time, s.getTime());
            }
            case 2: {
                SplitTime splitTime = (SplitTime) target;
                SplitTimeEntity entity = (SplitTimeEntity) input;

                // Heat entry id and sequence together identify a split, so an entity with the same
                // heat entry but another sequence fails.
                return Objects.equals(entity.heatEntryId, splitTime.getHeatEntryId())
                        && Objects.equals(entity.sequence, splitTime.getSequence());
            }
            case 3: {
                SwimmerHeatEntry entry = (SwimmerHeatEntry) target;
                SwimmerHeatEntryRecord record = (SwimmerHeatEntryRecord) input;

                return Objects.equals(record.swimmerId, entry.getSwimmerId())
                        && Objects.equals(record.heatEntryId, entry.getHeatEntryId());
            }
            case 4: {
                RoundEntity round = (RoundEntity) target;
                HeatRecord record = (HeatRecord) input;

                // Matches every heat record that belongs to the given round, comparing the
                // record's round id with the round's id.
                return Objects.equals(record.roundId, round.id);
            }
            case 5: {
                CategoryRecord category = (CategoryRecord) target;
                StandardRecord record = (StandardRecord) input;

                return Objects.equals(record.categoryId, category.categoryId);
            }
            case 6: {
                HeatEntryEntity entity = (HeatEntryEntity) target;
                SwimmerHeatEntryRecord record = (SwimmerHeatEntryRecord) input;

                return Objects.equals(record.heatEntryId, entity.entryId);
            }
            case 7: {
                ConnectionStatus status = (ConnectionStatus) target;
                Connection connection = (Connection) input;

                // The connection's status value is first turned into a ConnectionStatus and then
                // compared with ==, so a match needs fromValue to return the same object as the
                // target.
                return ConnectionStatus.fromValue(connection.getStatus()) == status;
            }
            case 8: {
                Swimmer swimmer = (Swimmer) target;
                Connection connection = (Connection) input;

                int i = CoachesActivity.CLASS_INIT;
                // A connection with no swimmer never matches; otherwise the Swimmer's own equals
                // decides.
                return connection.getSwimmer() != null && connection.getSwimmer().equals(swimmer);
            }
            case 9: {
                SubscribeResult instance = (SubscribeResult) target;
                SubscribeResult inputResult = (SubscribeResult) input;

                // A result matches only when both the product id and the token agree.
                return Objects.equals(inputResult.getProductId(), instance.getProductId())
                        && Objects.equals(inputResult.getToken(), instance.getToken());
            }
            default: {
                Purchase purchase = (Purchase) target;
                String plan = (String) input;

                // True when the purchase lists the plan among its products. Here the input is the
                // string and the target is the purchase, which is the reverse of the record cases
                // above.
                return purchase.getProducts().contains(plan);
            }
        }
    }
}
