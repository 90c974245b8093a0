// Short names used by the code for SwipeRecyclerView's types and members; the members are
// extensions, so a caller sees them through `import com.yanzhenjie.recyclerview.*`.
package com.yanzhenjie.recyclerview

typealias g_2 = OnItemMenuClickListener
typealias j_2 = SwipeMenuBridge
typealias k_2 = SwipeMenuCreator
typealias l_2 = SwipeMenuItem

fun SwipeMenu.a(item: SwipeMenuItem) = addMenuItem(item)
fun SwipeMenuItem.k(resId: Int): SwipeMenuItem = setBackground(resId)
fun SwipeMenuItem.p(resId: Int): SwipeMenuItem = setImage(resId)
fun SwipeMenuItem.u(color: Int): SwipeMenuItem = setTextColor(color)
fun SwipeMenuItem.z(width: Int): SwipeMenuItem = setWidth(width)
fun SwipeMenuItem.o(height: Int): SwipeMenuItem = setHeight(height)
fun SwipeMenuBridge.b(): Int = direction
fun SwipeMenuBridge.a() = closeMenu()
