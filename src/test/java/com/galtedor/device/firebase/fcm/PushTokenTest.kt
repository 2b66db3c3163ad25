package com.galtedor.device.firebase.fcm

// FCM token: on a first run the device's push token reaches the backend once the guest has its session.
import com.galtedor.App
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.backend.TestServer
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(BackendRunner::class)
class PushTokenTest {

    @Test
    fun firstRunSendsTokenToBackend() {
        reachHome()
        val session = App.instance.account.sessionToken!!
        val token = FirebaseMessaging.getInstance().token.result
        awaitTrue("the push token on the backend") { TestServer.backend.pushToken(session) == token }
    }
}
