package com.app.micaihu.view.bean

// 定义军队种类数据类
data class Military(val id: Int, val name: String, val icon: Int, var check: Boolean =false)
