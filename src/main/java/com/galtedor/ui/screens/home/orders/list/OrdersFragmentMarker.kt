/*
 * Declares an empty marker interface with no members.
 */
package com.galtedor.ui.screens.home.orders.list

interface OrdersFragmentMarker
