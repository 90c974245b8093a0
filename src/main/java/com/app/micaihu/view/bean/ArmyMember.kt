/*
 * Holds an army's admin list and optional member list as serializable data, and each entry exposes
 * its uid and attention status through IAttUser so shared follow logic can read and update it.
 * Admin and Member declare the same fields, and only memberList may be null.
 */
package com.app.micaihu.view.bean

import com.app.micaihu.bean.speak.IAttUser
import java.io.Serializable

data class ArmyMember(
        val adminList: List<Admin>,
        val memberList: List<Member>?,
): Serializable {
    /**
     * The attention status, grade, showSelect and select are mutable, so an entry's follow and
     * selection state can change after construction.
     */
    data class Admin(var attentionStatus: String,
                     var grade: String,
                     val avatar: String,
                     val nickname: String,
                     val position: String,
                     val uid: String,
                     var showSelect: Boolean,
                     var select: Boolean
                     ) :IAttUser, Serializable {

        override fun getIToUid(): String = uid

        // uid is read-only
        override fun setIToUid(toUid: String?) {}

        override fun getIAttType(): String = attentionStatus

        override fun setIAttType(status: String?) {
            // Kotlin's toString on a null String? yields the text "null", so a null status is
            // stored as "null" rather than breaking the non-null field.
            attentionStatus = status.toString()
        }
    }

    data class Member(var attentionStatus: String,
                      var grade: String,
                      val avatar: String,
                      val nickname: String,
                      val position: String,
                      val uid: String,
                      var showSelect: Boolean,
                      var select: Boolean
                      ):IAttUser,Serializable {
        override fun getIAttType(): String = attentionStatus

        override fun setIAttType(status: String?) {
            attentionStatus = status.toString()
        }

        override fun getIToUid(): String = uid

        // uid is read-only
        override fun setIToUid(toUid: String?) {}
    }
}
