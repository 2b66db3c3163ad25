package com.galtedor.services.async.sibling

import com.galtedor.async.BackgroundTask

/**
 * Marker type that adds no members beyond BackgroundTask, typed with itself.
 */
interface Sibling : BackgroundTask<Sibling>
