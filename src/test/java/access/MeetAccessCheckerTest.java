/*
 * Checks MeetAccessChecker's static gate against rows the test writes into the app's content
 * provider under Robolectric. Setup stores meet 1002 as open without purchase and meet 1003 as
 * not. The second test then stores purchases through PurchaseResultRepo, showing the checks for
 * meet 1003 flip only once a purchase naming that meet and its HEAT_SHEET product type is stored.
 */
package access;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults.ProductPurchaseDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.purchase.repo.PurchaseResultRepo;
import app.valneria.MeetContract;

/** The meet gate over the provider's Meet and purchased tables, as the app's screens ask it. */
@RunWith(RobolectricTestRunner.class)
public class MeetAccessCheckerTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void meets() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        resolver.insert(MeetContract.CONTENT_URI, meet(1002L, true));
        resolver.insert(MeetContract.CONTENT_URI, meet(1003L, false));
    }

    /**
     * Builds one Meet row whose name is derived from the id, so 1002 gives "Meet 1002".
     */
    private static ContentValues meet(long id, boolean free) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", "Meet " + id);
        values.put("meetAccessibleWithoutPurchase", free);
        return values;
    }

    /**
     * A one-product array whose type string HEAT_SHEET is the one isAllowed is later asked about;
     * a fresh array is built on each call.
     */
    private static Meet.MeetProduct[] heatSheet() {
        return new Meet.MeetProduct[]{new Meet.MeetProduct(1.99, null, 12, null, "HEAT_SHEET")};
    }

    @Test
    public void aFreeMeetIsOpenWithoutPurchase() {
        // With an empty product array, meet 1002 is open and no purchase is asked for.
        assertTrue(MeetAccessChecker.hasMeetAccess(context, 1002L, new Meet.MeetProduct[0]));
        assertFalse(MeetAccessChecker.isPurchaseRequired(new Meet.MeetProduct[0]));
    }

    @Test
    public void aSoldMeetOpensOnlyWithItsProductBought() {
        assertTrue(MeetAccessChecker.isPurchaseRequired(heatSheet()));
        assertTrue(MeetAccessChecker.hasProducts(heatSheet()));
        assertFalse(MeetAccessChecker.hasMeetAccess(context, 1003L, heatSheet()));
        assertFalse(MeetAccessChecker.isAllowed(context, 1003L, "HEAT_SHEET"));

        // a purchase restored for another meet opens nothing here
        PurchaseResultRepo.insertPastPurchase(resolver, new ProductPurchaseDetail(1002L, "mm.products.meet_1002", "MEET_RESULT", 12, 1L, "GPA.1"));
        // The stored purchase names meet 1002 and type MEET_RESULT, so meet 1003 stays closed.
        assertFalse(MeetAccessChecker.checkAccess(context, 1003L, heatSheet()));

        // Only after a HEAT_SHEET purchase tied to meet 1003 do all the following checks pass.
        PurchaseResultRepo.insertPastPurchase(resolver, new ProductPurchaseDetail(1003L, "mm.products.heat_1003", "HEAT_SHEET", 12, 1L, "GPA.2"));
        assertTrue(MeetAccessChecker.hasPurchased(context, 1003L, heatSheet()));
        assertTrue(MeetAccessChecker.checkAccess(context, 1003L, heatSheet()));
        assertTrue(MeetAccessChecker.isAllowed(context, 1003L, "HEAT_SHEET"));
        assertTrue(PurchaseResultRepo.hasHeatSheetPurchase(resolver, 1003L));
    }
}
