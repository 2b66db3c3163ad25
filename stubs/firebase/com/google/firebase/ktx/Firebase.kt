// Stand-in for Firebase KTX (com.google.firebase:firebase-common-ktx), whose services can't be reached here.
package com.google.firebase.ktx

/** Receiver of the Firebase KTX extensions (Firebase.dynamicLinks ...). */
object Firebase
