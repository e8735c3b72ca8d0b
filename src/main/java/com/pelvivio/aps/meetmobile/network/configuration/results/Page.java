package com.pelvivio.aps.meetmobile.network.configuration.results;

/** One page of a configuration result (ConfigurationResults.ConfigurationResult's pages); no member of it is read. */
public class Page {
}
