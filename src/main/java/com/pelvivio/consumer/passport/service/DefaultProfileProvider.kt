/*
 * Factory lambda that validates the platform config, then builds a new StandardProfileProvider on
 * every call.
 */
package com.pelvivio.consumer.passport.service

import app.platform.PlatformInfo

import profiles.ProfileProvider
import profiles.StandardProfileProvider

internal val DefaultProfileProvider: () -> ProfileProvider = {
    PlatformInfo.instance.config().validate()
    StandardProfileProvider(0)
}
