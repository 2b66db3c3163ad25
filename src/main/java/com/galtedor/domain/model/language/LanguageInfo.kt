/*
 * Pairs a language code with a Locale so both can travel in a Parcel or through Java
 * serialization.
 */
package com.galtedor.domain.model.language

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

data class LanguageInfo(
    @SerializedName("language_code")
    val languageCode: String,
    @SerializedName("locale")
    val locale: Locale
) : Serializable, Parcelable {

    companion object CREATOR : Parcelable.Creator<LanguageInfo> {
        override fun createFromParcel(source: Parcel): LanguageInfo {
            return LanguageInfo(
                source.readString()!!,
                source.readSerializable() as Locale
            )
        }

        override fun newArray(size: Int): Array<LanguageInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(languageCode)
        dest.writeSerializable(locale)
    }
}
