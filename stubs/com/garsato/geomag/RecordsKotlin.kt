package com.garsato.geomag

// Stand-in for kotlin-stdlib pieces under the names the records export calls (lazy values, class
// and type references, collection sizes, file helpers); each hands on to kotlin-stdlib.

import java.io.File
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

/** Lazy: the value is made on the first getValue. */
class oO(initializer: () -> Any?) : Lazy<Any?> by lazy(initializer)

/** Reflection.getOrCreateKotlinClass. */
object UF {
    @JvmStatic
    fun a(type: Class<*>): KClass<*> = type.kotlin
}

/** KVariance. */
object jr {
    @JvmField
    val INVARIANT = KVariance.INVARIANT
}

/** KTypeProjection. */
class ir(variance: KVariance, type: KType) {
    @JvmField
    val projection = KTypeProjection(variance, type)
}

/** TypeReference: the type of a class with its type arguments. */
class jR(override val classifier: KClass<*>, arguments: List<ir>) : KType {
    override val arguments = arguments.map { it.projection }
    /**
     * This is always false here, while Kotlin's TypeReference takes nullability as an argument, so
     * this stub cannot describe a nullable type.
     */
    override val isMarkedNullable get() = false
    override val annotations get() = emptyList<Annotation>()
}

/** collectionSizeOrDefault. */
object Pa {
    @JvmStatic
    fun A0(items: Iterable<*>) = if (items is Collection<*>) items.size else 10
}

/** kotlin.io: resolve and writeText. */
object Bk {
    @JvmStatic
    fun f0(folder: File, name: String) = folder.resolve(name)

    @JvmStatic
    fun g0(file: File, text: String) = file.writeText(text)
}
