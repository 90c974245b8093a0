/*
 * Immutable data holder for a list of buttons, each with display strings and a url.
 */
package com.app.micaihu.view.bean

data class Arms(
    val buttonList: List<Button>
) {
    data class Button(
        val id: String,
        val logo: String,
        val title: String,
        val type: String,
        val desc: String,
        val url: String
    )
}
