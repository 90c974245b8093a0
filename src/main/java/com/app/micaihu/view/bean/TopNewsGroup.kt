/*
 * Groups news entries under one date string; each nested entry carries an article's id, title,
 * summary, type, date and time as strings.
 */
package com.app.micaihu.view.bean

data class TopNewsGroup(
    val date: String,
    val news: List<TopNewsChild>
) {
    data class TopNewsChild(
        val articleDate: String,
        val articleId: String,
        val articleSummary: String,
        val articleTime: String,
        val articleTitle: String,
        val articleType: String
    )
}
