/*
 * Registers a Koin module that binds each notification, push-message, deep-link and remote-config
 * interface to a single shared implementation, built the first time it is requested. Each get() is
 * resolved from the type of the matching constructor parameter, so those types must be declared in
 * some loaded module or the lookup fails on first use.
 */
package com.galtedor.device.di

import com.galtedor.device.firebase.config.RemoteConfigManager
import com.galtedor.device.firebase.config.RemoteConfigManagerImpl
import com.galtedor.device.firebase.fcm.FcmMessageManagerImpl
import com.galtedor.device.firebase.fcm.MessageHandler
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.device.firebase.fcm.FcmTokenManagerImpl
import com.galtedor.device.notification.AndroidNotificationSender
import com.galtedor.device.notification.BackgroundLocalNotificationManagerImpl
import com.galtedor.device.notification.LocalNotificationSchedulerManagerImpl
import com.galtedor.device.notification.NotificationLifecycle
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.device.notification.NotificationSender
import com.galtedor.ui.screens.home.deeplink.DeepLinkNavigator
import com.galtedor.ui.screens.home.deeplink.DeepLinkNavigatorImpl
import org.koin.dsl.module

object NotificationsAndDeplinkDiModuleProvider {
    /**
     * Returns the object itself, so it is the same reference as naming the object directly.
     */
    val instance: NotificationsAndDeplinkDiModuleProvider get() = this

    val module = module {
        // Bound only under the interface type, so asking Koin for FcmTokenManagerImpl itself will not
        // resolve. It follows the account, so a token is sent once a session comes (a first run's guest).
        single<TokenManager> {
            FcmTokenManagerImpl(get(), get(), get(), get())
        }

        // As with the token binding, only the interface type is registered, so injecting the
        // implementation class will not resolve.
        single<DeepLinkNavigator> {
            DeepLinkNavigatorImpl(get())
        }

        single<NotificationSender> {
            AndroidNotificationSender(get(), get())
        }

        single<NotificationLifecycle> {
            BackgroundLocalNotificationManagerImpl(get(), get(), get(), get())
        }

        single<NotificationScheduler> {
            LocalNotificationSchedulerManagerImpl(get(), get(), get())
        }

        single<MessageHandler> {
            FcmMessageManagerImpl(get(), get(), get())
        }

        single<RemoteConfigManager> {
            // Needs nothing from Koin.
            RemoteConfigManagerImpl()
        }
    }
}
