/*
 * Marks drawer menu items as main entries or secondary entries.
 */
package com.pelvivio.aps.meetmobile.fragments;

enum MenuStyle {
    Main,
    Sub
}
