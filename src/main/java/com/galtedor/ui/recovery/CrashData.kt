/*
 * Marker type for crash details persisted as JSON with their class name.
 */
package com.galtedor.ui.recovery

interface CrashData
