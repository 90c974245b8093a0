// Short name used by the code for AutoDispose 2's AutoDisposeConverter.
package c

typealias j_2<T> = autodispose2.AutoDisposeConverter<T>
