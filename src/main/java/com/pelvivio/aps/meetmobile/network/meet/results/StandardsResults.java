/*
 * Holds a standards response as a Standard array kept on the outer class; getAllObjects returns
 * null when it is absent and otherwise passes it on to Result.concatenateObjects wrapped as one
 * argument.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.Standard;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

public class StandardsResults extends BaseResults {

    /**
     * Null after the no-argument constructor until setResult or the array constructor supplies it.
     */
    private Standard[] standardsResult;

    @Override
    public ArrayList<BaseObject> getAllObjects() {

        if (standardsResult == null) {
            return null;
        }

        // The one-element Object[] keeps the array together as a single argument.
        return Result.concatenateObjects(new Object[]{standardsResult});
    }

    public StandardsResults() {
    }

    public StandardsResults(Standard[] standardsResult) {
        this.standardsResult = standardsResult;
    }

    public Standard[] getResult() {
        return standardsResult;
    }

    public void setResult(Standard[] standardsResult) {
        this.standardsResult = standardsResult;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements; super.toString() is not appended.
        return "StandardsResults{" +
                "standardsResult=" + Arrays.toString(standardsResult) +
                '}';
    }

    /**
     * Lombok supplies getStandards and setStandards; both constructors are private, so code
     * outside StandardsResults cannot create it with new.
     */
    @Getter
    @Setter
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    public static class StandardsResult {

        private Standard[] standards;

        @Override
        public String toString() {
            return "StandardsResult{standards=" + Arrays.toString(standards) + '}';
        }
    }
}
