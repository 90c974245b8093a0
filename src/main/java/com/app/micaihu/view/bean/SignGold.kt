/*
 * Wraps a single Int amount, militarPay; as a data class it gets equality and copy.
 */
package com.app.micaihu.view.bean

data class SignGold(
    val militarPay: Int
)
