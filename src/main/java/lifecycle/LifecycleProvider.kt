package lifecycle

import c.j_2

/**
 * 页面生命周期绑定（即 AutoDispose 的转换器）
 */
typealias LifecycleProvider<T> = j_2<T>
