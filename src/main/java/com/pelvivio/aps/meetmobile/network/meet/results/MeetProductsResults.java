/*
 * Holds a response whose payload is an array of Meet.MeetProduct values inside a nested
 * GetProductsForMeet, reached through the outer getter and setter. getAllObjects returns null, so
 * none of these products come back through that method.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

public class MeetProductsResults extends BaseResults {

    /**
     * Stays null after the no-argument constructor; toString then prints "null" for it.
     */
    private GetProductsForMeet getProductsForMeet;

    @Override
    public ArrayList<BaseObject> getAllObjects() {
        return null;
    }

    public MeetProductsResults() {
    }

    public MeetProductsResults(GetProductsForMeet getProductsForMeet) {
        this.getProductsForMeet = getProductsForMeet;
    }

    public GetProductsForMeet getGetProductsForMeet() {
        return getProductsForMeet;
    }

    public void setGetProductsForMeet(GetProductsForMeet getProductsForMeet) {
        this.getProductsForMeet = getProductsForMeet;
    }

    @Override
    public String toString() {
        return "MeetProductsResults{" +
                "getProductsForMeet=" + getProductsForMeet + "} " + super.toString();
    }

    /**
     * Lombok supplies getMeetProducts and setMeetProducts; both constructors are private, so code
     * outside MeetProductsResults cannot create one with new.
     */
    @Getter
    @Setter
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    public static class GetProductsForMeet {

        private Meet.MeetProduct[] meetProducts;

        @Override
        public String toString() {
            // Arrays.toString prints each product, or "null" when the array is absent.
            return "GetProductsForMeet{meetProducts=" + Arrays.toString(meetProducts) + '}';
        }
    }
}
