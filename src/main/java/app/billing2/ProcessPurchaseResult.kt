/*
 * Carries the outcome of processing a purchase (sku, a success flag and a message) through a
 * Parcel. The Parcel constructor reads the fields in exactly the order that writeToParcel writes
 * them.
 */
package app.billing2

import android.os.Parcel
import android.os.Parcelable

data class ProcessPurchaseResult(

    var sku: String? = null,

    var success: Boolean = false,

    var message: String? = null
) : Parcelable {

    /**
     * success travels as one byte, and any nonzero byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Changing this write order without changing the constructor would shift every field.
        parcel.writeString(sku)
        parcel.writeByte(
            (if (success) 1 else 0).toByte()
        )
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProcessPurchaseResult> {

            override fun createFromParcel(parcel: Parcel): ProcessPurchaseResult {
                return ProcessPurchaseResult(
                    parcel
                )
            }

            override fun newArray(size: Int): Array<ProcessPurchaseResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
