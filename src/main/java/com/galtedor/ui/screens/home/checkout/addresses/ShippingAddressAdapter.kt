/*
 * Shows shipping addresses as checkable rows with one add-address button row after them, on top of
 * a ClickableListAdapter that is fed submitted lists and diffed by AddressDiffCallback. A row is
 * checked when the selected address equals its address. Setting selectedShippingAddress therefore
 * rebinds every row through SelectedAddressProperty. A tap on an address row goes to listener with
 * the row's adapter position, and a tap on the button row calls onAddClick. Callers map a position
 * back to an address with getAddressAt.
 */
package com.galtedor.ui.screens.home.checkout.addresses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.utils.ViewPositionListener
import com.galtedor.ui.utils.findView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ShippingAddressAdapter : ClickableListAdapter<ShippingAddress, RecyclerView.ViewHolder>(AddressDiffCallback()) {

    /**
     * Each assignment calls notifyDataSetChanged through SelectedAddressProperty, and null leaves
     * every row unchecked.
     */
    var selectedShippingAddress: ShippingAddress? by SelectedAddressProperty(null, this)
    var listener: ViewPositionListener? = null
    var onAddClick: (() -> Unit)? = null

    private fun notifyItemClicked(view: View, position: Int) {
        this.listener?.onPositionClick(view, position)
    }

    // One extra row at the end for the add-address button, only when there are addresses
    override fun getItemCount() = if (super.getItemCount() > 0) super.getItemCount() + 1 else 0

    // The list's own updates count only the addresses; the add-address row comes with the first address and goes
    // with the last, so the list is told to reload then (deleting the last address left it counting a row gone).
    override fun onCurrentListChanged(previousList: List<ShippingAddress>, currentList: List<ShippingAddress>) {
        super.onCurrentListChanged(previousList, currentList)
        if (previousList.isEmpty() != currentList.isEmpty()) notifyDataSetChanged()
    }

    /**
     * The last position is always the button. For example, with 3 addresses itemCount is 4, so
     * position 3 is the button and positions 0 to 2 are addresses. With no addresses itemCount is
     * 0, so no position reaches this.
     */
    override fun getItemViewType(position: Int) = if (position + 1 == itemCount) {
        TYPE_ADD_BUTTON
    } else {
        TYPE_ADDRESS
    }

    /**
     * The index must be below the address count, because the button position has no address behind
     * it.
     */
    fun getAddressAt(index: Int): ShippingAddress = getItem(index)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ADDRESS) {
            // An address position is also its list index, because the button row comes after all
            // the addresses.
            val address = getItem(position)
            (holder as SelectableAddressViewHolder).bindAddress(address, selectedShippingAddress?.equals(address) ?: false)
            // Only address rows are passed on to ClickableListAdapter's binding, and nothing here
            // binds the button row.
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADDRESS) {
            SelectableAddressViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_shipping_address, parent, false)
            )
        } else {
            AddAddressViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_button_add_address, parent, false)
            )
        }
    }

    inner class SelectableAddressViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val checkBox = rootView.findView<AppCompatCheckBox>(R.id.checkbox)
        private val container = rootView.findView<View>(R.id.item_shipping_address_container)
        private val line1 = rootView.findView<TextView>(R.id.line1)
        private val line2 = rootView.findView<TextView>(R.id.line2)
        private val line3 = rootView.findView<TextView>(R.id.line3)
        private val deliveryInstructions = rootView.findView<TextView>(R.id.delivery_instructions)

        init {
            container.setOnClickListener {
                // The position is read at tap time. It can be RecyclerView.NO_POSITION (-1) while
                // the row is being removed, and it is passed on as is.
                notifyItemClicked(itemView, absoluteAdapterPosition)
            }
        }

        fun bindAddress(address: ShippingAddress, selected: Boolean) {
            checkBox.isChecked = selected
            line1.text = address.displayAddressLine1
            line2.text = address.displayAddressLine2
            line3.text = address.displayAddressLine3
            deliveryInstructions.text = address.deliveryInstructions
            // The instructions are hidden, not shown empty, when they are null, empty or only
            // whitespace.
            deliveryInstructions
                .visibility = if (address.deliveryInstructions.isNullOrBlank().not()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * The button row has no data to bind. onAddClick is read when the row is tapped, so it can be
     * set after the row is created.
     */
    inner class AddAddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                onAddClick?.invoke()
            }
        }
    }

    // Rebinds all rows whenever the selected address changes
    class SelectedAddressProperty(
        initialValue: ShippingAddress?,
        private val adapter: ShippingAddressAdapter
    ) :
        ObservableProperty<ShippingAddress?>(initialValue) {
        /**
         * This runs on every assignment, including one with the same value, and redraws the whole
         * list rather than only the old and new rows.
         */
        override fun afterChange(property: KProperty<*>, oldValue: ShippingAddress?, newValue: ShippingAddress?) {
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * getItemViewType returns these ids, and onCreateViewHolder checks them. Any type other
         * than TYPE_ADDRESS gets the button layout.
         */
        private const val TYPE_ADDRESS = 0
        private const val TYPE_ADD_BUTTON = 1
    }
}
