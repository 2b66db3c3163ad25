/*
 * Declares a start and stop pair for a notification-related component; order and meaning are left
 * to implementers.
 */
package com.galtedor.device.notification

interface NotificationLifecycle {
  fun start()
  fun stop()
}
