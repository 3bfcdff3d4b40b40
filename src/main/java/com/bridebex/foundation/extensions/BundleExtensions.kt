/*
 * Reads Serializable values from a Bundle or Intent with unchecked casts, and stores UUID lists as
 * strings under one fixed private key, so a Bundle or Intent holds at most one such list.
 */
@file:JvmName("BundleExtensions")

package com.bridebex.foundation.extensions

import android.content.Intent
import android.os.Bundle
import java.io.Serializable
import java.util.UUID

private val UUID_LIST_KEY = "uuid list"

@Suppress("UNCHECKED_CAST")
fun <ObjectType : Serializable> Bundle.getCheckAndCast(key: String): ObjectType {
    // The cast is unchecked, so a wrong type surfaces later where the value is used, not here.
    return this.getSerializable(key) as ObjectType
}

@Suppress("UNCHECKED_CAST")
fun <ObjectType : Serializable> Bundle.getCheckAndCastOptional(
    key: String
): ObjectType? {
    return this.getSerializable(key) as ObjectType?
}

@Suppress("UNCHECKED_CAST")
fun <ObjectType : Serializable> Intent.getCheckAndCast(key: String): ObjectType {
    return this.getSerializableExtra(key) as ObjectType
}

@Suppress("UNCHECKED_CAST")
fun <ObjectType : Serializable> Intent.getCheckAndCastOptional(
    key: String
): ObjectType? {
    return this.getSerializableExtra(key) as ObjectType?
}

fun Bundle.putUuidList(list: List<UUID>) {
    // UUIDs are stored as strings and parsed back with UUID.fromString.
    this.putStringArrayList(UUID_LIST_KEY, list.mapTo(ArrayList()) { it.toString() })
}

fun Intent.putExtra(list: List<UUID>) {
    this.putExtra(UUID_LIST_KEY, list.mapTo(ArrayList()) { it.toString() })
}

/**
 * Throws if no list is stored under the key; the Optional variants return null instead.
 */
fun Bundle.getUuidListExtra() =
    this.getStringArrayList(UUID_LIST_KEY)!!.map { UUID.fromString(it) }

fun Bundle.getUuidListExtraOptional() =
    this.getStringArrayList(UUID_LIST_KEY)?.map { UUID.fromString(it) }

fun Intent.getUuidListExtra() =
    this.getStringArrayListExtra(UUID_LIST_KEY)!!.map { UUID.fromString(it) }

fun Intent.getUuidListExtraOptional() =
    this.getStringArrayListExtra(UUID_LIST_KEY)?.map { UUID.fromString(it) }
