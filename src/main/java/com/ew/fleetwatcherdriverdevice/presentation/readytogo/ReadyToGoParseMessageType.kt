/*
 * Gson type token for parsing a JSON object into a Map of string keys to string values.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo

import com.google.gson.reflect.TypeToken

class ReadyToGoParseMessageType : TypeToken<Map<String, String>>()
