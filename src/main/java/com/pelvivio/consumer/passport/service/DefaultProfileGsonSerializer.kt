/*
 * Factory lambda where each call builds a fresh ProfileGsonSerializer instance.
 */
package com.pelvivio.consumer.passport.service

import profiles.ProfileGsonSerializer

internal val DefaultProfileGsonSerializer = {
    ProfileGsonSerializer()
}
