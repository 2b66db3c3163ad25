/*
 * Declares an empty interface that has no members to implement.
 */
package com.galtedor.ui.screens.home.product.create.selection

interface PhotoSelectionMarker {

}
