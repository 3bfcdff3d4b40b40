/*
 * One dropdown choice: an equipment or trailer id and optional display name.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

data class DropdownItemData(val eqId:String, val assetName: String?)
