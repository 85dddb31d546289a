/*
 * Gives implementers a default toJson that serializes their fields with Gson.
 */
package app.parser

import com.google.gson.Gson

interface JsonSerializable {
    fun toJson(): String = Gson().toJson(this)
}
