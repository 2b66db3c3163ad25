/*
 * Round-trips app checkpoints through their serializable data and Gson, and a ProductItem through
 * a Parcel, and checks that each comes back equal.
 */
package com.galtedor.domain.model.common

import android.app.Application
import android.os.Parcel
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.model.product.ProductItem
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The account keeps the checkpoint the app resumes from as JSON; an editing checkpoint
// must come back with its product, the others without one.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppCheckPointTest {
    private val gson = Gson()

    /**
     * Goes from checkpoint to data class, to a JSON string and back, so anything the data class
     * leaves out is lost.
     */
    private fun roundTrip(point: AppCheckPoint): AppCheckPoint =
        gson.fromJson(gson.toJson(point.toAppCheckPointData()), AppCheckPointSerializableData::class.java)
            .toAppCheckPoint()

    @Test
    fun editingCheckpointKeepsItsProduct() {
        val point = AppCheckPoint.ProductEditing(ProductItem(7, ProductType.SINGLE_PRINT))
        assertEquals(point, roundTrip(point))
        // A checkpoint without a product serializes with a null product and still comes back as
        // the same object.
        assertEquals(null, AppCheckPoint.ProductCheckout.toAppCheckPointData().product)
        assertEquals(AppCheckPoint.ProductCheckout, roundTrip(AppCheckPoint.ProductCheckout))
    }

    @Test
    fun productItemSurvivesAParcel() {
        val parcel = Parcel.obtain()
        ProductItem(42, ProductType.ALBUM).writeToParcel(parcel, 0)
        // Rewinds the parcel so the read starts where the write began; recycle afterwards returns
        // it to the pool.
        parcel.setDataPosition(0)
        assertEquals(ProductItem(42, ProductType.ALBUM), ProductItem.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
