/*
 * Response envelope for the version-upgrade check returned by CommonApi: a success flag, an error
 * string and a nested Results holding one Rule reference. toString nests the Results and Rule
 * strings, so one call prints every field.
 */
package com.pelvivio.aps.meetmobile.network.configuration.results;

public class UpgradeResults {
    private boolean success;
    private String errorString;
    /**
     * Null unless set by the setter or the all-argument constructor; toString then prints
     * "results=null" rather than failing.
     */
    private Results results;

    public UpgradeResults() {
    }

    public String getErrorString() {
        return errorString;
    }

    public Results getResults() {
        return results;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "UpgradeResults{" +
                "success=" + success +
                ", errorString=" + errorString +
                ", results=" + results +
                '}';
    }

    public UpgradeResults(boolean success,
                          String errorString,
                          Results results) {
        this.success = success;
        this.errorString = errorString;
        this.results = results;
    }

    public static class Results {
        private Rule rule;

        /**
         * Both constructors are private, so only code inside UpgradeResults, or reflection, can
         * create a Results; outside code can only read or replace its rule.
         */
        private Results() {
        }

        public Rule getRule() {
            return rule;
        }

        public void setRule(Rule rule) {
            this.rule = rule;
        }

        @Override
        public String toString() {
            return "Results{" +
                    "rule=" + rule +
                    '}';
        }

        private Results(Rule rule) {
            this.rule = rule;
        }
    }
}
