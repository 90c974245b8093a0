package lifecycle

import autodispose2.AutoDisposeConverter

/**
 * 页面生命周期绑定（即 AutoDispose 的转换器）
 */
typealias LifecycleProvider<T> = AutoDisposeConverter<T>
