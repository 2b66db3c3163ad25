/*
 * Contract for scheduling and cancelling cart and per-product reminders, and for handling the Data
 * that a scheduled reminder carries.
 */
package com.galtedor.device.notification

import androidx.work.Data
import com.galtedor.domain.model.product.ProductType

interface NotificationScheduler {
  fun handleNotificationData(data: Data)
  fun cancelProductReminder(productId: Long, productType: ProductType)
  fun cancelCartReminder()
  fun scheduleCartReminder()
  fun scheduleProductReminder(productId: Long, productType: ProductType)
}
