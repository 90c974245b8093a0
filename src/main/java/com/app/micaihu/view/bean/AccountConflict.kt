/*
 * Pairs two user records for an account conflict: the clashing account and the current one. Either
 * side may be null.
 */
package com.app.micaihu.view.bean

data class AccountConflict(val clashUser:ClashUser?,val currentUser:CurrentUser?) {
    /**
     * ClashUser and CurrentUser have the same fields but are separate types, so data-class
     * equality never matches one against the other.
     */
    data class ClashUser(
        val gold: String,
        val headPic: String,
        val militaryRank: String,
        val militaryTime: String,
        val mobile: String,
        val nickName: String,
        val score: String,
        val uid: String,
        val rankIcon: String,
        val rankName: String,
        val registerTime: String,
        val clashDesc: String
    )
    /**
     * All fields are non-null strings, including numeric-looking values such as score and gold.
     */
    data class CurrentUser(
        val gold: String,
        val headPic: String,
        val militaryRank: String,
        val militaryTime: String,
        val mobile: String,
        val nickName: String,
        val score: String,
        val uid: String,
        val rankIcon: String,
        val rankName: String,
        val registerTime: String,
        val clashDesc: String
    )
}
