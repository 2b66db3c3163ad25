// Stand-in for Firebase Cloud Messaging, whose service can't be reached here.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
