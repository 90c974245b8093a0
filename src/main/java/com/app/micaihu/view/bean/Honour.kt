/*
 * Holds an icon string and a name; equality compares both fields.
 */
package com.app.micaihu.view.bean

data class Honour(
    val icon: String,
    val name: String
)
