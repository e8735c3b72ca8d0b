// Stands in for Firebase's entry object (com.google.firebase.Firebase of firebase-common), which no
// public registry serves: the receiver of the product accessors, such as Firebase.analytics.
package com.google.firebase

object Firebase
