/*
 * Plain holder for a configuration response: an outer wrapper carrying one ConfigurationResult,
 * which pairs an allPages flag with an array of Page entries. Fields are filled through setters or
 * the all-argument constructors, with no validation of any value.
 */
package com.pelvivio.aps.meetmobile.network.configuration.results;

public class ConfigurationResults {
    private ConfigurationResult configurationResult;

    public ConfigurationResults() {
    }

    public ConfigurationResult getConfigurationResult() {
        return configurationResult;
    }

    public void setConfigurationResult(ConfigurationResult configurationResult) {
        this.configurationResult = configurationResult;
    }

    public ConfigurationResults(ConfigurationResult configurationResult) {
        this.configurationResult = configurationResult;
    }

    public static class ConfigurationResult {
        private boolean allPages;
        /**
         * Stored as the caller's array reference, not a copy, so later changes to that array show
         * through; null after the no-argument constructor until setPages is called.
         */
        private Page[] pages;

        public ConfigurationResult() {
        }

        public Page[] getPages() {
            return pages;
        }

        public boolean isAllPages() {
            return allPages;
        }

        public void setAllPages(boolean allPages) {
            this.allPages = allPages;
        }

        public void setPages(Page[] pages) {
            this.pages = pages;
        }

        public ConfigurationResult(boolean allPages, Page[] pages) {
            this.allPages = allPages;
            this.pages = pages;
        }
    }
}
