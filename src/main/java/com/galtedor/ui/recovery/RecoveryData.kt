/*
 * Marker type for app state saved as a recovery point.
 */
package com.galtedor.ui.recovery

interface RecoveryData
